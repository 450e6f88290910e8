/*
 * An ImageView that draws its image through a transformation matrix, so the user can pan with one
 * finger and pinch-zoom between 1x and 3x. onMeasure fits and centres the image at zoom 1 and
 * records the fitted size in contentWidth and contentHeight. The touch listener and ScaleListener
 * then post translations and scales onto that same matrix. After each change, fixTranslation
 * shifts the matrix back so a larger image leaves no gap at its edges and a smaller one stays
 * inside the view. touchMode links the two: a move only pans in drag mode, and a pinch switches to
 * scale mode.
 */
package com.pridevio.ingenium;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	  Context context;

	  Matrix matrix;

	   /**
	    * Touch states: a finger down enters drag, a pinch start enters scale, and lifting a finger
	    * returns to none.
	    */
	   final static int mode_none = 0;
	   int touchMode = mode_none;
	   final static int mode_drag = 1;
	   final static int mode_scale = 2;

	   PointF lastTouchPoint = new PointF();
	   PointF startTouchPoint = new PointF();

	   ScaleGestureDetector scaleDetector;

	   float minZoom = 1.0f;
	   float maxZoom = 3.0f;
	   /**
	    * Cumulative zoom relative to the fitted size, kept within minZoom..maxZoom by onScale.
	    */
	   float currentZoom = 1.0f;

	   int viewWidth;
	   int viewHeight;
	   /**
	    * Size of the image after fitting at zoom 1; multiplied by currentZoom to get its size on
	    * screen.
	    */
	   protected float contentWidth;
	   protected float contentHeight;

	  float[] matrixValues;

	  /**
	   * The last measured size, compared in onMeasure to decide whether to refit.
	   */
	  int prevViewWidth;
	  int prevViewHeight;

	  public TouchImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);

	  }

	  private void init(Context context){
	    super.setClickable(true);
	    this.context = context;

	    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	    matrix = new Matrix();
	    matrixValues = new float[9];

	    setImageMatrix(matrix);
	    setScaleType(ScaleType.MATRIX);

	   setOnTouchListener(new OnTouchListener(){

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	     // The scale detector sees every event first, so it can switch touchMode to scale before
	     // the move handling below runs.
	     scaleDetector.onTouchEvent(event);
	     PointF touchPoint = new PointF(event.getX(), event.getY());

	     switch(event.getAction()){
	       case MotionEvent.ACTION_DOWN:
	       lastTouchPoint.set(touchPoint);
	       startTouchPoint.set(lastTouchPoint);
	       touchMode = mode_drag;
	       break;

	       case MotionEvent.ACTION_MOVE:
	       if (touchMode == mode_drag) {
	        float xDistance =  touchPoint.x - lastTouchPoint.x;
	        float yDistance =  touchPoint.y-lastTouchPoint.y;

	        // Along an axis where the zoomed image fits inside the view, dragging is blocked.
	        xDistance = clampDrag(xDistance, viewWidth, contentWidth*currentZoom);
	        yDistance = clampDrag(yDistance, viewHeight, contentHeight*currentZoom);

	        matrix.postTranslate(xDistance, yDistance);
	        fixTranslation();

	        // Each move applies only the distance since the previous event.
	        lastTouchPoint.set(touchPoint.x, touchPoint.y);
	       }
	       break;

	       case MotionEvent.ACTION_UP:
	       touchMode = mode_none;
	       int xDiff = (int) Math.abs(touchPoint.x - startTouchPoint.x);
	       int yDiff = (int) Math.abs(touchPoint.y - startTouchPoint.y);
	       // A lift within 3 px of where the finger went down counts as a tap and is reported as a
	       // click.
	       if (xDiff < 3 && yDiff < 3) {
	        performClick();
	       }
	       break;

	      // Lifting one pinch finger ends the gesture, so the remaining finger does not pan until
	      // it is lifted and put down again.
	      case MotionEvent.ACTION_POINTER_UP:
	       touchMode = mode_none;
	      break;
	     }

	     // Every event reapplies the matrix, which also picks up scale changes made by the
	     // detector.
	     setImageMatrix(matrix);
	     invalidate();
	     return true;
	    }
	   });
	  }

	   void fixTranslation(){
	    matrix.getValues(matrixValues);

	    float xTranslation = matrixValues[Matrix.MTRANS_X];
	    float yTranslation = matrixValues[Matrix.MTRANS_Y];

	    float fixedXTranslation = clampTranslation(xTranslation, viewWidth, contentWidth*currentZoom);
	    float fixedYTranslation = clampTranslation(yTranslation, viewHeight, contentHeight*currentZoom);

	    if (fixedXTranslation != 0 || fixedYTranslation != 0){
	     matrix.postTranslate(fixedXTranslation, fixedYTranslation);
	    }
	   }

	   /**
	    * Returns 0 when the image is no larger than the view on that axis; otherwise returns the
	    * drag unchanged.
	    */
	   float clampDrag(float dragNum, float viewLength, float imgLength){
	    if (imgLength <= viewLength){
	     return 0;
	    }
	    return dragNum;
	   }

	   /**
	    * Returns the extra shift needed to bring translation into [negClamp, posClamp], or 0 if it
	    * is already there. Example: view 1000 and image 1500 give the range [-500, 0], so a
	    * translation of -600 returns 100 and lands at -500. For image 800 the range is [0, 200],
	    * so 250 returns -50.
	    */
	   float clampTranslation(float translation, float viewLength, float imgLength){
	    float negClamp;
	    float posClamp;

	    if (imgLength <= viewLength){
	     negClamp = 0;
	     posClamp = viewLength - imgLength;
	    } else{
	     negClamp = viewLength - imgLength;
	     posClamp = 0;
	    }
	    if (translation < negClamp){
	     return -translation + negClamp;
	    } else if (translation > posClamp){
	     return -translation + posClamp;
	    }
	    return 0;
	   }

	   @Override
	   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
	    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

	    // compares the previous height against both new dimensions
	    boolean sizeChanged = (prevViewHeight != viewWidth || prevViewHeight != viewHeight);

	    // A zero size means layout has not yet supplied real dimensions, so nothing is fitted.
	    if (sizeChanged &&  viewWidth != 0 && viewHeight != 0  ){

	     prevViewHeight = viewHeight;
	     prevViewWidth = viewWidth;

	     // Refitting happens only at zoom 1; a resize while zoomed keeps the current zoom and only
	     // re-clamps the position.
	     if(currentZoom == 1){//image is not zoomed

	      Drawable drawable = getDrawable();
	      if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0){
	       return;
	      }
	      int drawableWidth = drawable.getIntrinsicWidth();
	      int drawableHeight = drawable.getIntrinsicHeight();

	      // Taking the smaller ratio keeps the whole image visible. Example: view 1080x1920 and
	      // image 540x540 give ratios 2 and about 3.56, so the scale is 2 and the image becomes
	      // 1080x1080. Then xSpace is 0 and ySpace 420, centring it vertically, and contentWidth
	      // and contentHeight become 1080.
	      float xRatio = (float)viewWidth / drawableWidth;
	      float yRatio = (float)viewHeight / drawableHeight;
	      float startScale = Math.min(xRatio, yRatio);

	      matrix.setScale(startScale, startScale);

	      float xSpace = viewWidth - (startScale * drawableWidth) ;
	      float ySpace = viewHeight - (startScale * drawableHeight) ;
	      xSpace /= 2;
	      ySpace /= 2;

	      matrix.postTranslate(xSpace, ySpace);
	      contentWidth = viewWidth - (xSpace*2);
	      contentHeight = viewHeight - (ySpace*2);
	      setImageMatrix(matrix);
	     }
	     fixTranslation();

	    }
	   }


	    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	       @Override
	       public boolean onScaleBegin(ScaleGestureDetector detector){
	       touchMode = mode_scale;
	       return true;
	      }

	      @Override
	      public boolean onScale(ScaleGestureDetector detector){
	       // getScaleFactor is relative to the previous event, so the zoom accumulates by
	       // multiplication.
	       float origScale = currentZoom;
	       float deltaScale = detector.getScaleFactor();
	       currentZoom *= deltaScale;

	       // When a limit is passed, deltaScale is recomputed so the matrix lands exactly on it.
	       // Example: zoom 2.8 with factor 1.2 gives 3.36, which is clamped to 3 with deltaScale
	       // 3/2.8, about 1.07.
	       if (currentZoom > maxZoom){
	        currentZoom = maxZoom;
	        deltaScale = maxZoom / origScale;
	       } else if(currentZoom < minZoom){
	       currentZoom = minZoom;
	       deltaScale = minZoom/origScale;
	      }

	      // While the zoomed image still fits on either axis it scales about the view centre,
	      // which keeps it centred; otherwise it scales about the fingers.
	      if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight){
	       matrix.postScale(deltaScale, deltaScale, viewWidth/2, viewHeight/2);
	      } else {
	       matrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
	      }

	      fixTranslation();

	      return true;
	     }
	    }   

	   /**
	    * Only the upper limit can be changed. The current zoom is not re-clamped here, so the new
	    * limit applies from the next scale step.
	    */
	   public void setMaxZoom(float maxZoom){
	    this.maxZoom = maxZoom;
	  }
	}
