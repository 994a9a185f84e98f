/*
 * Shows or hides this LinearLayout with slide animations and treats VISIBLE as open. init loads
 * both animations, registers the layout as their listener and stores the Callback, so it must run
 * before toggle or startToggle. Each finished animation is cleared, and the Callback then receives
 * the current open state.
 */
package com.torlarix.customlayouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.torlarix.everything.R;
import com.torlarix.callback.Callback;

public class AnimatedLinearLayout extends LinearLayout implements Animation.AnimationListener {
    private Animation slideDown, slideUp;
    private Callback listener;

    public AnimatedLinearLayout(Context context) {super(context);}
    public AnimatedLinearLayout(Context context, AttributeSet attrs) {super(context, attrs);}
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) public AnimatedLinearLayout(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);}

    public void toggle(){startToggle();}
    /**
     * The Callback is called in onAnimationEnd without a null check, so a non-null one is needed
     * here.
     */
    public void init(Context context, Callback listener){
        slideDown=AnimationUtils.loadAnimation(context,R.anim.slide_down);
        slideUp=AnimationUtils.loadAnimation(context,R.anim.slide_up);
        slideDown.setAnimationListener(this); slideUp.setAnimationListener(this);
        this.listener=listener;
    }

    public void startToggle(){
        // Visibility goes to GONE right after the slide-up animation starts, so isOpen() already
        // returns false once this call returns.
        if(isOpen()){
            super.setVisibility(VISIBLE);
            super.setAnimation(slideUp); super.getAnimation().start();
            super.setVisibility(GONE);
        }
        else{
            super.setVisibility(VISIBLE);
            super.setAnimation(slideDown); super.getAnimation().start();}}

    public boolean isOpen(){return super.getVisibility()==VISIBLE;}

    @Override public void onAnimationStart(Animation animation) {}
    /**
     * clearAnimation detaches the finished animation so it no longer stays attached to the view.
     */
    @Override public void onAnimationEnd(Animation animation) {super.clearAnimation(); listener.onChanged(isOpen());}
    @Override public void onAnimationRepeat(Animation animation) {}
}
