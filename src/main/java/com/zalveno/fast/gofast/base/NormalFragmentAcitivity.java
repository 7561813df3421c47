/*
 * Fragment activity base whose onCreate sets the layout from getLayoutId, registers itself in the
 * BaseApplication list, then calls bindViews and loadData in that order. onDestroy removes it from
 * the list by its simple class name.
 */
package com.zalveno.fast.gofast.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalveno.fast.gofast.base.api.Callbacks;

public abstract class NormalFragmentAcitivity extends FragmentActivity implements Callbacks {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		registerSelf();
		bindViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将自身从栈中移除
		BaseApplication.removeActivity(getActivityName());
	}

	/**
	 * Relies on the default toString form package.Class@hash: for example, com.a.MainActivity@1f2e
	 * yields MainActivity.
	 */
	protected String getActivityName() {
		// 以下解析隶属包名.类名
		String name = this.toString();
		// 以下解析类名
		return name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
	}

	protected void registerSelf() {
		BaseApplication.pushActivity(getActivityName(), this);
	}
}
