package com.welletec.base.net.rx;

import com.welletec.base.presenter.callback.ResponseTransformers;

/**
 * The answer transformers of presenter.callback under the name its callers use.
 */
public class ResponseTransformer extends ResponseTransformers {
}
