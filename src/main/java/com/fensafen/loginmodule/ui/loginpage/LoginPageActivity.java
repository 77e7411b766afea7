/*
 * Lets a debug user pick or type a server address. The presenter's init fills the environment list
 * and the current address through showEnvironments and showServerUrl. Tapping a row copies that
 * environment's module name into the edit field, and Save passes the trimmed field text to
 * saveServerUrl.
 */
package com.fensafen.loginmodule.ui.loginpage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensafen.loginmodule.BaseLoginActivity;
import com.mkbb.bbkm.R;
import com.welletec.base.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换服务器页（debug）：服务器环境列表、当前地址、输入并保存
 */
public class LoginPageActivity extends BaseLoginActivity<LoginPageController>
        implements LoginPageView, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView environmentList;
    private TextView serverUrlText;
    private EditText serverUrlEdit;
    /**
     * Kept so a tapped row position maps back to its ModuleConfig.
     */
    private List<ModuleConfig> environments;

    @Override
    protected LoginPageController initPresenter() {
        return new LoginPagePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_login_page;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        environmentList = findViewById(R.id.lv_environment);
        serverUrlText = findViewById(R.id.tv_server_url);
        serverUrlEdit = findViewById(R.id.et_server_url);
        environmentList.setOnItemClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        mPresenter.init();
    }

    @Override
    public void showEnvironments(List<ModuleConfig> moduleList) {
        environments = moduleList;
        // Built in the same order as moduleList, so a list position indexes both.
        List<String> names = new ArrayList<>();
        for (ModuleConfig module : moduleList) {
            names.add(module.getModuleName());
        }
        environmentList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void showServerUrl(String url) {
        serverUrlText.setText(url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Puts the module name, not a separate url field, into the edit box.
        serverUrlEdit.setText(environments.get(position).getModuleName());
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered with this listener, so the id is not checked; empty
        // text is passed on as it is.
        mPresenter.saveServerUrl(serverUrlEdit.getText().toString().trim());
    }
}
