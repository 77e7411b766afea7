/*
 * Wraps a nested DataBean that exposes only a cover string through its getter.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

public class FloatingInfoRespBean {

    public static class DataBean {
        private String cover;

        public String getCover() {
            return cover;
        }

    }

}
