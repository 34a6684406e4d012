/*
 * Searches people by keyword. No request is made when the screen opens, so the list stays empty
 * until the first search. Pressing enter in the edit field hides the keyboard and checks the
 * trimmed text. It then sends the user token and the keyword through Encrypt.encrypt to
 * HttpUtil.SearchUser, and a successful reply replaces the adapter's rows. Empty input shows a
 * toast instead of searching.
 */
package com.taldebex.activity.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.OrganizationSearchAdapter;
import com.taldebex.common.User;
import com.taldebex.entity.OrganizationSearchEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.Toast;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class OrganizationSearchActivity extends Activity {

    private LayoutInflater mLayoutInflater;
    private OrganizationSearchAdapter mOrganizationSearchAdapter;
    private ListView mOrganizationSearchListview;
    private EditText mOrganizationSearch;
    /**
     * Rows of the last successful search; each new search replaces them rather than appending.
     */
    List<OrganizationSearchEntity.DatasEntity> list;
    private TextView mTitleBack;
    private LinearLayout mActivityOrganizationSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_organization_search);
        initview();
    }

    private void initview() {
        mActivityOrganizationSearch = (LinearLayout) findViewById(R.id.activity_organization_search);
        mTitleBack = (TextView) findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mOrganizationSearch = (EditText) findViewById(R.id.organization_search_edit);
        mOrganizationSearchListview = (ListView) findViewById(R.id.organization_search_listview);
        mOrganizationSearchListview.setAdapter(mOrganizationSearchAdapter = new OrganizationSearchAdapter(mLayoutInflater, this));
        mOrganizationSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A single key press produces a down event and an up event, so testing for
                // ACTION_DOWN sends one search per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the view that currently
                    // has focus.
                    inputMethodManager.hideSoftInputFromWindow(OrganizationSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    try {
                        // A search is sent only for non-empty trimmed text; for input of "  ",
                        // trim gives "" and the toast is shown instead.
                        if (!mOrganizationSearch.getText().toString().trim().equals("") && mOrganizationSearch.getText().toString().trim() != null && mOrganizationSearch.getText().toString().trim() != "") {
                            // Before encryption the query reads "token:<token>&search:<keyword>",
                            // using the trimmed keyword.
                            search(Encrypt.encrypt("token:" + User.getToken() + "&search:" + mOrganizationSearch.getText().toString().trim()));
                        } else {
                            Toast.shortToast(OrganizationSearchActivity.this, "请输入关键字");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // own handling of the key.
                return false;
            }
        });
    }

    private void search(String encrypt) {
        HttpUtil.SearchUser(encrypt, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // A failed reply leaves the previous results on screen.
                if (response.success) {
                    list = response.listData(OrganizationSearchEntity.DatasEntity.class);
                    mOrganizationSearchAdapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }
}
