package push.client.components;

import com.dralefen.StringDecoder;

import app.core.device.BaseCommand;
import app.core.device.Task;
import app.core.device.settings.DebugLogger2;
import app.core.device.store.PushStore;

/**
 * 按存储的标志设置调试日志开关
 */
public final class TokenHandler extends Task {

    public TokenHandler(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        DebugLogger2.setDebugEnabled(PushStore.getInstance(context).isFlagOneSet());
    }
}
