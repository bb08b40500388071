package com.drasafen.health.description;

import android.os.Bundle;
import android.view.View;

import com.drasafen.health.parents.BaseFragmentActivity;

/**
 * 描述症状
 */
public class SymptomActivity extends BaseFragmentActivity implements View.OnClickListener {
	int ivSel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}
}
