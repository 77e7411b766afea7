package push.client.components;

import com.dralefen.StringDecoder;

import app.core.device.BaseCommand;
import app.core.device.Task;
import app.core.device.settings.PushLog;
import app.core.device.store.PushStore;

/**
 * 按存储的标志设置调试日志开关
 */
final class TokenHandler extends Task {

    TokenHandler(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        PushLog.setDebugEnabled(PushStore.getInstance(context).isFlagOneSet());
    }
}
