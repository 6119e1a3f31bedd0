/*
 * Draws a toggle switch over an ImageView: a rounded track, a circular thumb and, while animating,
 * a fading ring. The track rectangle is centred and rebuilt on each size change from a 30 dp width
 * and the line bitmap's height. The thumb uses a 10 dp padding as its radius, and its travel comes
 * from the view's global visible rect, refreshed on layout and on each animation frame.
 * animateToChecked() switches both paints to the selected colours and runs a 500 ms animator that
 * moves the thumb and drives the ring; reset() cancels it and restores the unselected state.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrobex.base.R;
import com.ralsadex.framework.util.DeviceManager;

public class SwitchButton2 extends ImageView {

  public SwitchButton2(Context context) {
    super(context);
    init();
  }

  public SwitchButton2(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SwitchButton2(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Global visible rect; its width minus twice the padding is the thumb's full travel.
   */
  private Rect visibleRect;
  /**
   * Bitmap from the track drawable; only its height is read, to size the track rectangle.
   */
  private Bitmap bbVisor;
  private RectF bbVisorSrc;
  private Paint linePaint;
  private Paint circlePaint;
  private Paint gradientPaint;

  /**
   * Thumb offset to the right of its resting position, in pixels, from 0 up to the full travel.
   */
  private int circleOffset;
  /**
   * Animation fraction from 0 to 1; the ring is drawn only while it lies strictly between them.
   */
  private float progress;
  private ValueAnimator checkAnim;
  /**
   * 10 dp in pixels, used both as the thumb radius and as the thumb centre's distance from the
   * left edge.
   */
  private int padding;

  private void init() {
    loadResources();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    updateVisibleRect();
  }

  /**
   * The rect is refreshed on every call, so it holds the current global visible rect, and that
   * rect sets how far the thumb travels.
   */
  private void updateVisibleRect() {
    if (visibleRect == null) {
      visibleRect = new Rect();
    }
    getGlobalVisibleRect(visibleRect);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawBackground(canvas);
    drawThumb(canvas);
    drawRipple(canvas);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateSwitchRect();
  }

  /**
   * 开关线条宽度 30 dp
   * padding为10dp
   */
  private void updateSwitchRect() {
    // Resetting progress on resize stops any ring from drawing.
    progress = 0;
    padding = DeviceManager.dip2px(getContext(), 10);
    int lineWidth=DeviceManager.dip2px(getContext(), 30);
    bbVisorSrc = new RectF(
        (getMeasuredWidth()-lineWidth) / 2,
        (getMeasuredHeight() - bbVisor.getHeight()) / 2,
        (lineWidth+getMeasuredWidth()) / 2,
        (getMeasuredHeight() + bbVisor.getHeight()) / 2);
  }

  private void loadResources() {
    // Non-bitmap drawables are rasterised by drawableToBitmap.
    bbVisor= drawableToBitmap(getResources().getDrawable(R.drawable.base_switch_btn_line));
    linePaint = new Paint();
    linePaint.setColor(getResources().getColor(R.color.base_permission_guide_switch_btn_line));
    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);
    // Unselected thumb colour, restored again by reset().
    circlePaint.setColor(Color.argb(255, 217, 217, 217));
    gradientPaint = new Paint();
    gradientPaint.setColor(getResources().getColor(R.color.base_gray1));
  }

  private void drawBackground(Canvas canvas) {
    canvas.drawRoundRect(bbVisorSrc,DeviceManager.dip2px(getContext(), 90f),DeviceManager.dip2px(getContext(), 90f),linePaint);
  }

  private void drawThumb(Canvas canvas) {
    // Thumb centre sits padding pixels from the left plus circleOffset, at half the measured
    // height, with padding as radius.
    canvas.drawCircle(padding + circleOffset, getMeasuredHeight() / 2, padding, circlePaint);
  }

  private void drawRipple(Canvas canvas) {
    // The ring fades as the animation runs: alpha falls from 255 at progress 0 towards 0 at
    // progress 1.
    if (progress > 0 && progress < 1) {
      gradientPaint.setAlpha((int) ((1 - progress) * 255));
      // Below half progress the radius is progress times width plus 10 dp, otherwise half the
      // width, and it never exceeds half the width, e.g. width 200 px with 10 dp as 30 px:
      // progress 0.25 gives 80, progress 0.4 gives 110, capped to 100.
      int rippleWidth = (int) (progress < 0.5f ? progress * getMeasuredWidth() + DeviceManager.dip2px(getContext(), 10) : getMeasuredWidth() / 2);
      if (rippleWidth > getMeasuredWidth() / 2) rippleWidth = getMeasuredWidth() / 2;

      // A new gradient is built on every frame for the current radius.
      LinearGradient gradient =
          new LinearGradient(-rippleWidth, 0, 0, 0,
              new int[] { 0x33606060, 0xFF606060, 0x33606060, }, new float[] { 0, 0.5f, 1 },
              Shader.TileMode.CLAMP);

      gradientPaint.setShader(gradient);
      canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, rippleWidth,gradientPaint);
    }
  }

  public void animateToChecked() {
    circlePaint.setColor(getResources().getColor(R.color.base_permission_guide_switch_btn_circle_select));
    linePaint.setColor(getResources().getColor(R.color.base_permission_guide_switch_btn_line_select));
    // Each call builds a new 500 ms animator from 0 to 1.
    checkAnim = ValueAnimator.ofFloat(0, 1).setDuration(500);
    checkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The travel follows the current visible width, e.g. visible width 200 and padding 30 give
        // travel 140, so at v = 0.5 the offset is 70.
        updateVisibleRect();
        float v = (float) animation.getAnimatedValue();
        circleOffset = (int) ((visibleRect.right - visibleRect.left - 2 * padding) * v);
        progress = v;
        invalidate();
      }
    });
    checkAnim.start();
  }

  /**
   * Stops any running check animation, restores the unchecked colours, puts the thumb back at the
   * left and hides the ring.
   */
  public void reset() {
    // clearAnimation only clears a view Animation; the ValueAnimator needs its own cancel below.
    clearAnimation();
    if (checkAnim != null) {
      checkAnim.cancel();
    }
    progress = 0;
    circlePaint.setColor(Color.argb(255, 217, 217, 217));
    linePaint.setColor(getResources().getColor(R.color.base_permission_guide_switch_btn_line));
    circleOffset=0;
    invalidate();
  }

  /**
   * A BitmapDrawable hands back its own bitmap; any other drawable is painted into a new ARGB_8888
   * bitmap at its intrinsic size, so it needs positive intrinsic width and height, which
   * createBitmap requires.
   */
  public  Bitmap drawableToBitmap(Drawable drawable)
  {
    Bitmap bitmap;
    if(drawable instanceof BitmapDrawable){//如果是BitmapDrawable圖片，直接返回就好了
      BitmapDrawable bd=(BitmapDrawable)drawable;
      bitmap=bd.getBitmap();
    }else{
      bitmap=Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);//创建图片
      Canvas canvas=new Canvas(bitmap);//创建画布
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);//将drawable画在画布上
    }
    return bitmap;
  }
}
