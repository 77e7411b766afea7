/*
 * Delivers a clicked notification message to the owning SkipActionTask's callback, with that
 * task's context, when the dispatcher runs it.
 */
package push.client.components;

import com.vivo.push.model.UPSNotificationMessage;

final class NotificationClickRunnable implements Runnable {

  final SkipActionTask owner;
  final UPSNotificationMessage message;

  NotificationClickRunnable(SkipActionTask skipActionTask, UPSNotificationMessage notificationMsg) {
    owner = skipActionTask;
    message = notificationMsg;
  }

  @Override
  public final void run() {
    owner.callback.onNotificationMessageClicked(owner.context, message);
  }
}
