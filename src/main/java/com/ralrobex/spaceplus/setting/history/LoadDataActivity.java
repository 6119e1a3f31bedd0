/*
 * Base screen that switches between content, progress and failure views, each held in a ViewStub
 * of one shared layout. onCreate inflates the subclass's content layout at once. The failure view
 * is inflated on the first showFailure call and wired to the abstract onRetry. Subclasses supply
 * the layout id and the retry action, then call showContent or showFailure.
 */
package com.ralrobex.spaceplus.setting.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.junk.R;
import com.ralrobex.spaceplus.base.utils.DebugUtils;

public abstract class LoadDataActivity extends BaseActivity {

    /**
     * progressView and failView stay null until their stubs are inflated, which is why the show
     * methods check them for null.
     */
    View progressView;
    View failView;
    View contentView;

    ViewStub progressStub;
    ViewStub failStub;
    ViewStub contentStub;

    /**
     * Sends a tap on the failure view's retry text to the subclass's onRetry.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRetry();
        }
    };

    protected abstract void onRetry();
    protected abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_lay_load);
        contentStub = (ViewStub) findViewById(R.id.stub_content);
        progressStub = (ViewStub) findViewById(R.id.stub_progress);
        failStub = (ViewStub) findViewById(R.id.stub_fail);
        int contentId = getContentLayoutId();
        // only fail fast in debug builds
        if(contentId <= 0 && DebugUtils.isDebug()){
            throw new RuntimeException("activity have no layout");
        }
        // The content stub is always inflated here, so contentView is set before either show
        // method touches it.
        contentStub.setLayoutResource(contentId);
        contentView = contentStub.inflate();
    }





    protected void showContent(){
        // Both show methods do nothing once the activity is finishing.
        if(!this.isFinishing()){
            if( progressView != null){
                progressView.setVisibility(View.GONE);
            }
            if(failView != null){
                failView.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }

    protected void showFailure(){
        if(!this.isFinishing()){
            if( progressView != null){
                progressView.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.GONE);

            // A ViewStub can be inflated only once, so the failure view and its retry listener are
            // created on the first call and reused on later calls.
            if(failView == null){
                View inflate = failStub.inflate();
                TextView refresh = (TextView) inflate.findViewById(R.id.fail_click);
                refresh.setOnClickListener(retryClickListener);
                failView = inflate;
            }
            failView.setVisibility(View.VISIBLE);
        }
    }
}
