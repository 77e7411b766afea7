package app.stats.event.page;

/**
 * The statistics points of the app: the constant's name is the page id, its first part the module.
 */
public enum PageName {
    gc_dongtai,
    gc_tuijian,
    grzy_spbdclick,
    grzy_yybdclick,
    jy_ss,
    jy_tuijian,
    jy_xinren,
    mbcc_ym,
    sf_shipin,
    sf_spbdclick,
    sf_spbf,
    sf_spbf_play,
    sf_tpck,
    sf_tuijian,
    spbf_clikcbanner,
    st_sp_gg_click,
    st_sp_gg_show,
    st_tp_gg_click,
    st_tp_gg_show,
    wd_ym,
    xx_x_ltyyyclick,
    xx_xx_ltyspclick,
    xy_ym,
    xy_ymspclick,
    zb_gz,
    zb_tj,
    zb_xx,
    zb_zbj,
    zb_zbjxy,
    zbtj_zbtjclick,
    zbtj_zbtjgb,
    zbtj_zbtjzs,
    zdyy_ym,
    zdyy_ymspclick,
    zdyy_ymyyclick,
    zyy_ym,
    zyy_ymspclick,
    zyy_ymyyclick;

    public String getPageId() {
        return name();
    }

    public String getModuleId() {
        return name().substring(0, name().indexOf('_'));
    }
}
