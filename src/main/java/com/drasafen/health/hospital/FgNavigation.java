/*
 * Shows a hospital's navigation page in a WebView, with a loading dialog that stays up until the
 * page reaches full progress or five seconds pass, whichever comes first. onRefreshView needs
 * initView to have run, because it loads the URL built from the "hsp_id" argument into the WebView
 * that initView found. The WebChromeClient and a background timer thread both report through the
 * shared handler, which hides the dialog. The thread and progressDialog fields are shared state,
 * and onDestroy releases all of it.
 */
package com.drasafen.health.hospital;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.LoadingDialog;
import com.drasafen.health.utils.Constant;

public class FgNavigation extends BaseFragment{
	   private WebView webview;
	   private LoadingDialog progressDialog;
	   private Thread thread;      
	   
	   private WebChromeClient webChromeClient = new WebChromeClient(){  
	        public void onProgressChanged(WebView view, int progress) { 
	            
	        	// Progress runs from 0 to 100, and only the final 100 posts message 0, so partial
	        	// progress leaves the dialog visible.
	        	if(100==progress){
	        		handler.sendEmptyMessage(0);
	        	}
		        super.onProgressChanged(view, progress);  
		    } 	
	 };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.hospital_ad, null);
		initView(view);
		return view;
	}
	private void initView(View view){
	    webview = (WebView) view.findViewById(R.id.webview);
	    WebSettings setting = webview.getSettings();  
	    setting.setJavaScriptEnabled(true);
	    setting.setBuiltInZoomControls(true);
	    // Pages that do not declare a charset are decoded as GBK.
	    setting.setDefaultTextEncodingName("GBK");
	    setting.setUseWideViewPort(true);
	    webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    webview.setWebChromeClient(webChromeClient);  					
	}
	  public void onRefreshView(){
		     String url=Constant.ComValue.WEB_URL_PRE+"hsp_navigate.html?hspid="+getArguments().getString("hsp_id");
		     webview.loadUrl(url);
		     startDialog();
	  }
	  private void startDialog(){
		 
		  // The dialog is created once and reused, so repeated refreshes show the same instance
		  // again instead of stacking new dialogs.
		  if (progressDialog == null) {
			  progressDialog = LoadingDialog.createDialog(getActivity());
			
		  }
		
		  progressDialog.show();
		  // hide the dialog after 5 seconds if the page has not finished loading; the timer of an
		  // earlier load is stopped, so it cannot hide this load's dialog
		  if(thread!=null){
			  thread.interrupt();
			  handler.removeMessages(1);
		  }
		  thread=new Thread(new Runnable() {
		
					@Override
					public void run() {
						try {
							// An interrupt during this sleep lands in the catch, so a replaced or
							// destroyed timer never posts message 1.
							Thread.sleep(5000);
							handler.sendEmptyMessage(1);						
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
			 });	
		  thread.start();
	  }

	@Override
	public void onDestroy() {
		// leaving the screen: the timer, its pending messages and the dialog go with it
		if(thread!=null){
			thread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	  
	  /**
	   * Built with the no-argument constructor as a field, so it runs messages on the looper of
	   * the thread that creates the fragment.
	   */
	  Handler handler=new Handler(){
	
	   		@Override
	   		public void handleMessage(Message msg) {
	   			if(!Thread.currentThread().isInterrupted()){
		   			switch(msg.what){
		   			  case 0:
		   				  // hide keeps the dialog object for startDialog to show again; only
		   				  // onDestroy dismisses it.
		   				  progressDialog.hide();									
		   				  break;     					  				 					  					  					  
		   			 
		   			  case 1:
		  				   // Message 1 means the five seconds ran out; clearing thread means the
		  				   // next startDialog has no finished timer to interrupt.
		  				   if(thread!=null){
		  					   thread.interrupt();
		  					   thread=null;
		  				   }
		  				   progressDialog.hide();
		  			      break;
		  			}	
	   			}
	   			super.handleMessage(msg);
	   		}
	   	   
	 };
}
