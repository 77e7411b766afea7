/*
 * Calls the listener's onTransmissionMessage with the TagAliasManager context and the message held
 * by the owning UnvarnishedMessageTask.
 */
package app.core.device;

final class TransmissionDispatchTask implements Runnable {
	final UnvarnishedMessageTask owner;

	TransmissionDispatchTask(UnvarnishedMessageTask message) {
		this.owner = message;
	}

	@Override
	public final void run() {
		owner.callback.onTransmissionMessage(owner.owner.context, owner.message);
	}
}
