package app.core.device;

import android.content.Intent;

import push.client.components.AbstractPushCommand;

public interface MessageParser {
    BaseCommand fromIntent(Intent intent);

    Task toPushCommand(BaseCommand c);

    AbstractPushCommand createTask(BaseCommand c);
}
