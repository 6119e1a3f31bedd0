/*
 * Shows a permission screen in one of two looks: a welcome look on the first request, or a denied
 * look with option buttons when PermissionUtil reports a repeated request. onCreateView stores the
 * host activity as the context and inflates the layout. onViewCreated then finds the views, wires
 * the exit and settings clicks and picks the look. The host can call setDenyState later to switch
 * to the denied look.
 */
package com.fenlenex.filemanager.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.PermissionUtil;

public class PermissionFragment extends Fragment {

	/**
	 * Set in onCreateView, which runs before onViewCreated, so it is non-null when PermissionUtil
	 * is queried there.
	 */
	private Context context;

	private TextView welcomeTitle;
	private TextView denyTitle;
	private TextView denyContent;
	private ImageView denyImage;
	private View optionButtonContainer;
	private View settingLayout;
	private View settingExit;
	
	public PermissionFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflateContent(inflater, container, savedInstanceState);
		return rootView;
	}

	/**
	 * Protected so a subclass can supply another layout. attachToRoot is false because the
	 * framework adds the returned view to the container itself.
	 */
	protected View inflateContent(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_permission,
				container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		welcomeTitle = (TextView) view.findViewById(R.id.permission_welcome_title);
		denyTitle = (TextView) view.findViewById(R.id.permission_deny_title);
		denyImage = (ImageView) view.findViewById(R.id.permission_deny_img);
		denyContent = (TextView) view.findViewById(R.id.permission_deny_content);
		denyImage = (ImageView) view.findViewById(R.id.permission_deny_img);
		optionButtonContainer = view.findViewById(R.id.permission_option_btn_container);
		settingLayout = view.findViewById(R.id.permission_setting_layout);
		settingExit = view.findViewById(R.id.permission_setting_exit);
		
		// Exit finishes the whole host activity, not just this fragment.
		settingExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		// The host activity must implement View.OnClickListener, or this cast throws
		// ClassCastException during view creation.
		settingLayout.setOnClickListener((View.OnClickListener) getActivity());
		
		if(PermissionUtil.isSecondRequestPermission(context)){
			setDenyState(1);
		}else{
			// Welcome look: this undoes each change that setDenyState(1) makes.
			welcomeTitle.setVisibility(View.VISIBLE);
			denyTitle.setVisibility(View.GONE);
			denyContent.setVisibility(View.GONE);
			denyImage.setImageResource(R.drawable.permission_welcome);
			optionButtonContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Only state 1 changes anything; other values fall to default and are ignored. Each view is
	 * null-checked, so a call before onViewCreated does nothing instead of throwing.
	 */
	public void setDenyState(int state) {
		switch (state) {
		case 1:
			if(welcomeTitle!=null){
				welcomeTitle.setVisibility(View.GONE);
			}
			if(denyTitle!=null){
				denyTitle.setVisibility(View.VISIBLE);
			}
			if(denyContent!=null){
				denyContent.setVisibility(View.VISIBLE);
			}
			if(denyImage!=null){
				denyImage.setImageResource(R.drawable.permission_deny);
			}
			if(optionButtonContainer!=null){
				optionButtonContainer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

}
