// Stand-in for the EFS (UMeng APM) SDK encryption API (SDK rest not served).
package com.efs.sdk.base.processor.action;

public interface ILogEncryptAction {
    byte[] encrypt(String secret, byte[] value);

    byte[] decrypt(String secret, byte[] value);

    int getDeVal();
}
