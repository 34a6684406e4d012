/*
 * Searches users by keyword and shows the matches in a list. Pressing Enter in the text field
 * hides the keyboard and, if the trimmed text is not empty, sends an encrypted token and search
 * string to the server; a successful reply replaces the list shown by Create_Group_Search_Adapter.
 */
package com.taldebex.activity.im.activity;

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
import com.taldebex.activity.im.adapter.Create_Group_Search_Adapter;
import com.taldebex.common.User;
import com.taldebex.entity.OrganizationSearchEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.Toast;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 群发起搜索
 */
public class CreateGroupSearchActivity extends Activity {
private LinearLayout mActivityCreateGroupSearch;
private TextView mTitleBack;
private EditText mCreateGroupSearchEdit;
private ListView mCreateGroupSearchListview;
private LayoutInflater mLayout;
private Create_Group_Search_Adapter mAdapter;
/**
 * Latest search results; replaced on each successful search.
 */
List<OrganizationSearchEntity.DatasEntity> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout=LayoutInflater.from(this);
		setContentView(R.layout.activity_create_group_search);
		initview();
	}

	private void initview() {
		mActivityCreateGroupSearch = (LinearLayout) findViewById(R.id.activity_create_group_search);
		mTitleBack = (TextView) findViewById(R.id.title_back);
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mCreateGroupSearchEdit = (EditText) findViewById(R.id.create_group_search_edit);
		mCreateGroupSearchListview = (ListView) findViewById(R.id.create_group_search_listview);
		mCreateGroupSearchListview.setAdapter(mAdapter=new Create_Group_Search_Adapter(mLayout,CreateGroupSearchActivity.this));
		mCreateGroupSearchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey fires for both key down and key up; checking ACTION_DOWN makes one Enter
				// press start one search.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					try {
						// Only the equals("") test decides here; a trimmed string is never null,
						// and == compares references.
						if (mCreateGroupSearchEdit.getText().toString().trim().equals("")||mCreateGroupSearchEdit.getText().toString().trim() == null||mCreateGroupSearchEdit.getText().toString().trim() == ""){
							Toast.shortToast(CreateGroupSearchActivity.this,"请输入关键字");
						}else {
							// The parameter is "token:<token>&search:<keyword>" passed through
							// Encrypt; an exception from encryption is printed and no search is
							// sent.
							search(Encrypt.encrypt("token:"+ User.getToken()+"&search:"+mCreateGroupSearchEdit.getText().toString().trim()));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false leaves the key event unconsumed, so the field still gets its
				// normal handling.
				return false;
			}
		});
	}
	private void search(String param){
		HttpUtil.SearchUser(param, new NetTask(CreateGroupSearchActivity.this) {

			@Override
			public void doInUI(Response reps, Integer arg1) {
				// On success the adapter gets the new results with false as its second argument; a
				// failed reply leaves the old results shown.
				if (reps.success) {
					list  = reps.listData(OrganizationSearchEntity.DatasEntity.class);
					mAdapter.notifyDataSetChanged(list,false);
				}
			}


			public void onError(Response response) {
				super.onError(response);
			}

		});
	}
}
