/*
 * Computes a per-page transform Matrix for page-switch effects of a PagedView, chosen by an
 * integer type from 2 to 8, from the page's scroll progress. getTransformMatrix first resets the
 * page's transition progress and alpha, then builds the matrix either with a Camera rotating about
 * the Y axis or with a plain scale or rotation around a pivot. The one Matrix and Camera are
 * reused, so each returned matrix is overwritten by the next call. Some effects also fade or scale
 * the CellLayout directly.
 */
package com.bribevex.app.launcher;

import android.annotation.TargetApi;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.bribevex.app.launcher.loader.LauncherHelper;

import java.util.Random;

public final class PageTransformer
{
    /**
     * The page handled by the latest getTransformMatrix call; replaced on every call.
     */
    private CellLayout currentLayout;
    private Random random = new Random();
    private final Camera camera;
    /**
     * Z distance in pixels from a dimension resource, used for camera.setLocation only when
     * LauncherHelper reports it can be set.
     */
    float cameraDistance;
    /**
     * Held for callers through the getter and setter; getTransformMatrix takes its type as a
     * parameter instead.
     */
    private int transformType;
    private PagedView pagedView;
    private float rotation;
    /**
     * Shared output matrix, reset at the start of each call and returned on success.
     */
    private final Matrix matrix;
    private float scaleY;
    private float scaleX;
    /**
     * Scroll progress of the current page; only values from -1 to 1 produce a matrix.
     */
    private float pageProgress;
    private int pageLeft;
    private float pivotY;
    private float scaleFactor;
    private Point origin;
    private float pivotX;
    DecelerateInterpolator decelerateInterpolator;
    AccelerateInterpolator accelerateInterpolator;
    /**
     * From LauncherHelper.needsExplicitInvalidate(); when true, applyPageScale also invalidates
     * the layout it changed.
     */
    boolean invalidateOnChange;
    /**
     * Set by callers; bounds the range of getRandomCellIndex.
     */
    public int pageCount;
    
    private PageTransformer(final PagedView pagedView) {
        this.matrix = new Matrix();
        this.camera = new Camera();
        this.origin = new Point();
        this.decelerateInterpolator = new DecelerateInterpolator();
        this.accelerateInterpolator = new AccelerateInterpolator();
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.pagedView = pagedView;
        this.cameraDistance = this.pagedView.getResources().getDimensionPixelSize(R.dimen.camera_distatnce);
        this.invalidateOnChange = LauncherHelper.needsExplicitInvalidate();
    }
    
    /**
     * Only way to build an instance, since the constructor is private.
     */
    public static PageTransformer create(final PagedView pagedView) {
        return new PageTransformer(pagedView);
    }    
    public int getTransformType()
    {
      return this.transformType;
    }    
    public void setTransformType(int type)
    {
      this.transformType = type;
    }
    
    
    /**
     * Returns a page index from 1 to pageCount-1, never 0; with pageCount 4 the result is 1, 2 or
     * 3, and with fewer than two pages it is 1.
     */
    public int getRandomCellIndex() {
        int index = 1;
        if (this.pageCount > 1) {
            index = 1 + this.random.nextInt(-1 + this.pageCount);
        }
        return index;
    }
    
    /**
     * On the top workspace layer the background fades with the content, capped at 0.9 of it: alpha 0.5
     * gives background 0.45. Elsewhere only content alpha changes.
     */
    private void applyPageFade(CellLayout cellLayout, float alpha)
    {
        if (((this.pagedView instanceof Workspace)) && (((Workspace)this.pagedView).screenLayer == ScreenLayer.TOP))
        {
            cellLayout.setBackgroundAlpha(0.9F * alpha);
            cellLayout.setContentAlpha(alpha);
            cellLayout.invalidate();
        }
        else
        {
            cellLayout.setContentAlpha(alpha);
        }    
    }
    
    /**
     * Changes transition progress only off the top workspace layer (any pager that is not a
     * Workspace included); on the top layer the page keeps the 1.0 set by resetCellLayout.
     */
    private void applyPageScale(CellLayout cellLayout, float progress)
    {
        if ((!(this.pagedView instanceof Workspace)) || (((Workspace)this.pagedView).screenLayer != ScreenLayer.TOP))
        {
            cellLayout.setTransitionProgress(progress);
            if (this.invalidateOnChange) {
                cellLayout.invalidate();
            }
        }
    }
    
    @TargetApi(12)
    public final Matrix getTransformMatrix(int transformType, int screen) {
        Matrix matrix = null;
        
        Camera camera = this.camera;
        Matrix transform = this.matrix;
        // Starts every effect from identity; the same instance is handed out on every call.
        transform.reset();
        this.currentLayout = ((CellLayout) this.pagedView.getChildAt(screen));
        this.pageProgress = this.pagedView.getScrollProgress(screen);
        // Pages more than one page of scroll away return null, and the reset below is skipped for
        // them, so their layout keeps its previous state.
        if (!(this.pageProgress > 1.0D) && !(this.pageProgress < -1.0D)) {
            int currentPage = this.pagedView.getCurrentPage();
            // Restores full progress and alpha first, so effects that neither fade nor scale leave
            // the page at defaults.
            resetCellLayout(this.currentLayout);
            switch (transformType) {
            // Only negative progress shrinks and fades the page: p=-0.25 gives scale 0.75 and
            // alpha 0.75, while any p>=0 keeps scale 1 and alpha 1.
            case 2:
                if (this.pageProgress < 0.0F) {
                    this.scaleX = (1.0F - Math.abs(Math.min(this.pageProgress, 0.0F)));
                    this.scaleY = this.scaleX;
                    this.scaleFactor = (1.0F - Math.abs(this.pageProgress));
                } else {
                    this.scaleX = (1.0F - Math.abs(Math.min(this.pageProgress, 0.0F)));
                    this.scaleY = this.scaleX;
                    this.scaleFactor = 1.0F;
                }

                applyPageFade(this.currentLayout, this.scaleFactor);
                this.pivotX = (this.pagedView.getChildOffset(screen)
                        - this.pagedView.getPageWidth() / 2.0F + this.pagedView.pageSpacing / 2);
                this.pivotY = (this.pagedView.getMeasuredHeight() / 2);
                // No rotation is applied to the camera here, so this only fills the matrix from
                // the camera's current state before the scale.
                camera.save();
                camera.getMatrix(transform);
                camera.restore();
                transform.preScale(Math.abs(this.scaleX),
                        Math.abs(this.scaleY));
                // Translating by the pivot before and after makes the scale act around the pivot
                // instead of the origin.
                transform.preTranslate(-this.pivotX, -this.pivotY);
                transform.postTranslate(this.pivotX, this.pivotY);
                // Adds a horizontal shift of -progress times the pager width; p=0.5 with width
                // 1080 shifts by -540 px.
                if (this.pagedView.keepsPagesInPlace())
                    transform.postTranslate(-this.pageProgress
                            * this.pagedView.getWidth(), 0.0F);
                break;
            // The current page stays full size and others shrink to 1-|p|; p=0.3 on another page
            // gives 0.7, scaled around its right edge (p>0) or its left edge plus page spacing.
            case 3:
                if (screen == currentPage)
                    this.scaleX = 1.0F;
                else
                    this.scaleX = (1.0F - Math.abs(this.pageProgress));
                this.scaleY = this.scaleX;
                this.pageLeft = this.pagedView.getChildOffset(screen);
                if (this.pageProgress > 0.0F)
                    this.pivotX = (this.pageLeft + this.pagedView.getPageWidth());
                else
                    this.pivotX = (this.pageLeft + this.pagedView.pageSpacing);
                this.pivotY = (this.pagedView.getHeight() / 2);
                camera.save();
                camera.getMatrix(transform);
                camera.restore();
                transform.preScale(Math.abs(this.scaleX),
                        Math.abs(this.scaleY));
                transform.preTranslate(-this.pivotX, -this.pivotY);
                transform.postTranslate(this.pivotX, this.pivotY);
                if (this.pagedView.keepsPagesInPlace())
                    transform.postTranslate(-this.pageProgress
                            * this.pagedView.getWidth(), 0.0F);
                break;
            // Rotates the page about Y by 90*p degrees around its outer edge, so p=0.5 turns it 45
            // degrees, and passes p to the layout's transition progress.
            case 4:
                this.rotation = (90.0F * this.pageProgress);
                float pageWidth = this.pagedView.getPageWidth();
                this.pageLeft = this.pagedView.getChildOffset(screen);
                if (this.pageProgress > 0.0F)
                    this.pivotX = (pageWidth + this.pageLeft);
                else
                    this.pivotX = (this.pageLeft + this.pagedView.pageSpacing);
                this.pivotY = (this.pagedView.getHeight() / 2);
                applyPageScale(this.currentLayout, this.pageProgress);
                camera.save();
                if (LauncherHelper.canSetCameraLocation())
                    camera.setLocation(0.0F, 0.0F, this.cameraDistance);
                camera.rotateY(-this.rotation);
                camera.getMatrix(transform);
                camera.restore();
                transform.preTranslate(-this.pivotX, -this.pivotY);
                transform.postTranslate(this.pivotX, this.pivotY);
                if (this.pagedView.keepsPagesInPlace())
                    transform.postTranslate(-this.pageProgress
                            * this.pagedView.getWidth(), 0.0F);
                break;
            // Same pivots as type 4 but at 180*p degrees; once a page is turned past 90 degrees
            // (|p|>0.5, e.g. p=0.6 gives 108) the method returns null, after the layout reset
            // above.
            case 5:
                this.rotation = (180.0F * this.pageProgress);
                if (!(this.rotation > 90.0F) && !(this.rotation < -90.0F)) {
                    this.pageLeft = this.pagedView.getChildOffset(screen);
                    if (this.pageProgress > 0.0F)
                        this.pivotX = (this.pageLeft + this.pagedView.getPageWidth());
                    else
                        this.pivotX = (this.pageLeft + this.pagedView.pageSpacing);
                    this.pivotY = (this.pagedView.getHeight() / 2);
                    camera.save();
                    camera.rotateY(-this.rotation);
                    camera.getMatrix(transform);
                    camera.restore();
                    transform.preTranslate(-this.pivotX, -this.pivotY);
                    transform.postTranslate(this.pivotX, this.pivotY);
                    if (this.pagedView.keepsPagesInPlace())
                        transform.postTranslate(-this.pageProgress
                                * this.pagedView.getWidth(), 0.0F);
                    break;
                }
                return null;
            // Turns -40*p degrees around the edge opposite to types 3 to 5 (left edge for p>0),
            // and when pages are not kept in place adds p*width/4, e.g. p=0.4 on width 1080 gives
            // 108 px.
            case 6:
                this.rotation = (-40.0F * this.pageProgress);
                this.pageLeft = this.pagedView.getChildOffset(screen);
                if (this.pageProgress > 0.0F)
                    this.pivotX = this.pageLeft;
                else
                    this.pivotX = (this.pageLeft + this.pagedView.getPageWidth());
                this.pivotY = (this.pagedView.getHeight() / 2);
                applyPageScale(this.currentLayout, this.pageProgress);
                camera.save();
                if (LauncherHelper.canSetCameraLocation())
                    camera.setLocation(0.0F, 0.0F, this.cameraDistance);
                camera.rotateY(-this.rotation);
                camera.getMatrix(transform);
                camera.restore();
                transform.preTranslate(-this.pivotX, -this.pivotY);
                transform.postTranslate(this.pivotX, this.pivotY);
                if (this.pagedView.keepsPagesInPlace())
                    transform.postTranslate(-this.pageProgress
                            * this.pagedView.getWidth(), 0.0F);
                else
                    transform.postTranslate(
                            this.pageProgress * this.pagedView.getWidth() / 4.0F,
                            0.0F);
                break;
            // A flat 2D rotation of -45*p degrees around the bottom centre of the page; p=1 tilts
            // it -45 degrees.
            case 7:
                this.rotation = (-45.0F * this.pageProgress);
                this.pageLeft = this.pagedView.getChildOffset(screen);
                this.pivotX = (this.pageLeft + this.pagedView.getPageWidth() / 2.0F);
                this.pivotY = this.pagedView.getHeight();
                transform.setRotate(this.rotation, this.pivotX, this.pivotY);
                if (this.pagedView.keepsPagesInPlace())
                    transform.postTranslate(-this.pageProgress
                            * this.pagedView.getWidth(), 0.0F);
                else
                    transform.postTranslate(
                            this.pageProgress * this.pagedView.getWidth() / 4.0F,
                            0.0F);
                break;
            // Rotates 90*p degrees about the page centre and fades the page to 1-|p| on either
            // branch, so p=0.3 gives alpha 0.7.
            case 8:
                int currentScreen = this.pagedView.getCurrentPage();
                float distance = Math.abs(this.pageProgress);
                this.rotation = (90.0F * this.pageProgress);
                float width = this.pagedView.getPageWidth();
                this.pivotX = (width / 2.0F + this.pagedView.getChildOffset(screen));
                this.pivotY = (this.pagedView.getHeight() / 2);
                camera.save();
                if (LauncherHelper.canSetCameraLocation())
                    camera.setLocation(0.0F, 0.0F, this.cameraDistance);
                camera.rotateY(-this.rotation);
                camera.getMatrix(transform);
                camera.restore();
                transform.preTranslate(-this.pivotX, -this.pivotY);
                transform.postTranslate(this.pivotX, this.pivotY);
                float alpha;
                if (screen == currentScreen) {
                    alpha = 1.0F - distance;
                } else {
                    alpha = distance * 0.0F + (1.0F - distance);
                }
                applyPageFade(this.currentLayout, alpha);
                applyPageScale(this.currentLayout, this.pageProgress);
                // Both branches below shift by p*width: with p=-0.3 and width 1000 the other-page
                // branch gives -1*(1000-700) = -300.
                int direction = this.pageProgress > 0.0F ? 1 : -1;
                if (screen == currentScreen) {
                    transform.postTranslate(this.pageProgress * width, 0.0F);
                } else {
                    transform.postTranslate(
                            direction * (width - (1.0F - Math.abs(this.pageProgress)) * width),
                            0.0F);
                }
                if (this.pagedView.keepsPagesInPlace())
                    transform.postTranslate(-this.pageProgress
                            * this.pagedView.getWidth(), 0.0F);
                break;
            // Types outside 2 to 8 return null after the reset.
            default:
                return null;
            }

            matrix = this.matrix;
        }

        return matrix;
    }
    
  /**
   * The view must be a CellLayout or the cast throws; sets transition progress to 1 and alpha to 1
   * (background 0.9 on the top workspace layer).
   */
  public final void resetCellLayout(View view)
  {
    ((CellLayout)view).setTransitionProgress(1.0F);
    applyPageFade((CellLayout)view, 1.0F);
  }
  
  public static final int SS_INDEX;

  /**
   * Returns values[SS_INDEX], i.e. values[1], or null when the array is null or too short; {"a"}
   * gives null, {"a","b"} gives "b".
   */
  public static final String getSecondString(final String[] values) {
      String value = null;
      if (values != null) {
          if (SS_INDEX >= values.length) {
              value = null;
          }
          else {
              value = values[SS_INDEX];
          }
      }
      return value;
  }
  
  static {
      SS_INDEX = 1;
  }
}
