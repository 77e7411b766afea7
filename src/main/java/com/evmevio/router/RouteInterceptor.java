package com.evmevio.router;

import com.evmevio.router.model.RouteBuilder;

/**
 * 全局的拦截器规则， 所有的Push/getFragment都会被拦截
 */
public interface RouteInterceptor {
    /**
     * 真实执行逻辑前
     *
     * @param route 路由线路
     * @return 是否拦截
     */
    boolean intercept(RouteBuilder route);
}
