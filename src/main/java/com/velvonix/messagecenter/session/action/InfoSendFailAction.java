/*
 * Reacts to failed message sends reported through onClick(int, String). Code 3 shows the message
 * as a toast, code 2 opens a MiZuVipDialogPop, and every other code, like the plain onClick, does
 * nothing. The dialog reads an origin code once from the static MessageFragment.extMap and then
 * clears it. The peer id comes from MessageFragment.sessionId after its first two characters, and
 * the dialog's payMoney callback navigates to a routed page with these values.
 */
package com.velvonix.messagecenter.session.action;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.session.widget.MiZuVipDialogPop;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.ToastUtils;

public class InfoSendFailAction extends BaseAction {

    public InfoSendFailAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_infosendfail);
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClick(int code, String msg) {
        switch (code) {
            case 3:
               ToastUtils.showToast(getActivity(),msg);
                break;
            case 2:
                showOpenMZPopu(msg);
                break;
            default:
                break;

        }
    }

    /**
     * 米聚尊贵弹窗
     */
    private void showOpenMZPopu(String msgObj) {
        // Stays 0 unless the shared map holds both required keys.
        int fromCode = 0;

        String originType = StringDecoder.decode("");
        if (MessageFragment.extMap != null && !MessageFragment.extMap.isEmpty()) {
            // Both keys must be present, but only one value is read, and it must be an Integer for
            // the cast to unbox.
            if (MessageFragment.extMap.containsKey(StringDecoder.decode(""))
                    && MessageFragment.extMap.containsKey(StringDecoder.decode(""))) {
                fromCode = (int) MessageFragment.extMap.get(StringDecoder.decode(""));
            }
            // The map is cleared whenever it was non-empty, even if the keys were missing, so a
            // later dialog falls back to fromCode 0.
            MessageFragment.extMap = null;//用了之后置空

        }
        // A final copy lets the anonymous callback capture it.
        final int finalFromId = fromCode;

        MiZuVipDialogPop.OnCloseclick onCloseclick = new MiZuVipDialogPop.OnCloseclick() {

            @Override
            public void payMoney() {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.put(StringDecoder.decode(""), OriginType.ORIGIN_BY_DIALOG_MIZU.getType());
                // Drops the first two characters of the shared session id, so sessionId must be at
                // least two characters long or substring throws.
                builder.put(StringDecoder.decode(""), MessageFragment.sessionId.substring(2));
                builder.put(StringDecoder.decode(""), finalFromId);
                builder.navigate(getActivity());

            }

            @Override
            public void onCloseclick() {

            }
        };

        // The title is a decoded prefix, the brand's clan text and a decoded suffix joined
        // together. The same session-id substring and fromCode go to the dialog as to the route.
        MiZuVipDialogPop pop = new MiZuVipDialogPop(getActivity(), msgObj,
                originType +
                 BrandText.getInstance().getClan() +
                StringDecoder.decode(""),
                false, false, OriginType.ORIGIN_BY_DIALOG_MIZU, fromCode, MessageFragment.sessionId.substring(2), onCloseclick);
        pop.show();
    }
}
