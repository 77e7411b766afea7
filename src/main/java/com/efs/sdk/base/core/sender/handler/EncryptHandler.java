/*
 * A chain step that encrypts in-memory bodies with the environment's encryptor, or with
 * LogEncryptor when none is configured, and then always passes the record on.
 */
package com.efs.sdk.base.core.sender.handler;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.sender.LogEncryptor;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

public final class EncryptHandler extends LogChainHandler {
    private ILogEncryptAction encryptor;

    /**
     * The encryptor is fixed when the handler is created, so a later change in the environment
     * does not affect this instance.
     */
    public EncryptHandler() {
        if (ControllerCenter.getGlobalEnvStruct().getLogEncryptAction() == null) {
            this.encryptor = new LogEncryptor();
        } else this.encryptor = ControllerCenter.getGlobalEnvStruct().getLogEncryptAction();
    }

    @Override
    public final void handle(LogRecord logRecord) {
        // Only flag 1 marks a body still to be encrypted; any other value, including 2 set below,
        // skips it.
        boolean isntEncrypted = !(1 == logRecord.meta.flag);

        boolean isExcludedType = StringDecoder.decode("")
                .equals(logRecord.meta.logType) || StringDecoder.decode("")
                .equals(logRecord.meta.logType);
        // Despite the name, this matches version-1 records that are not yet sent.
        boolean secondVersion = 1 == logRecord.meta.version && !logRecord.status.sent;


        boolean shouldSkip = isntEncrypted || isExcludedType || secondVersion || 1 == logRecord.meta.compressType;


        if (shouldSkip) {
            passToNext(logRecord);
            return;
        }

        byte[] encrypted = this.encryptor.encrypt(ControllerCenter.getGlobalEnvStruct() .getSecret(), logRecord.body);
        // If encryption fails, the body and flag stay as they were and the record moves on
        // unencrypted.
        if (encrypted != null) {
            logRecord.setBody(encrypted);
            logRecord.setFlag(encryptor.getDeVal());
        }


        passToNext(logRecord);
    }
}
