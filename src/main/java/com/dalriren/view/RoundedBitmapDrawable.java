/*
 * Draws a bitmap clipped to a rounded rectangle or oval, with an optional stroked border, fitted
 * into its bounds by an ImageView scale type. When the bounds or the scale type change,
 * updateShaderMatrix works out the rectangle to fill and a matrix placing the bitmap pixels in it,
 * and marks the shader stale. draw then rebuilds the BitmapShader with that matrix and paints the
 * shape. The static wrap and drawableToBitmap helpers turn other drawables into instances by
 * rasterising anything that is not already a bitmap.
 */
package com.dalriren.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.ImageView.ScaleType;

public class RoundedBitmapDrawable extends Drawable {
	private final Bitmap mBitmap;
	private final Paint bitmapPaint;
	private final int bitmapWidth;
	private final int bitmapHeight;
	private final RectF viewBounds = new RectF();
	/**
	 * Rectangle the bitmap fill is drawn in; it is always set equal to borderRect once the matrix
	 * is computed.
	 */
	private final RectF dstRect = new RectF();
	/**
	 * Source rectangle covering the whole bitmap, from (0,0) to its pixel size, fixed at
	 * construction.
	 */
	private final RectF bitmapRect = new RectF();
	/**
	 * Stroke rectangle, inset by half the border width so a stroke centred on its edge stays
	 * inside the fitted area; several scale types also use it as scratch space while mapping.
	 */
	private final RectF borderRect = new RectF();
	
	private final Paint borderPaint;
	
	private BitmapShader shader;
	

	private final Matrix shaderMatrix = new Matrix();
	private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
	private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
	private boolean shaderDirty = true;
	private float cornerRadius = 0;
	private boolean oval = false;
	private float borderWidth = 0;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
	  
	  private ScaleType scaleType = ScaleType.FIT_CENTER;

	public RoundedBitmapDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
		
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Paint.Style.FILL);
		bitmapPaint.setAntiAlias(true);

		  borderPaint = new Paint();
		  borderPaint.setStyle(Paint.Style.STROKE);
		  borderPaint.setAntiAlias(true);
		  borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
		  borderPaint.setStrokeWidth(borderWidth);
	}
	
	/**
	 * Returns null instead of letting the constructor fail, since the constructor reads the
	 * bitmap's width and height.
	 */
	public static RoundedBitmapDrawable create(Bitmap bitmap){
		if(bitmap != null){
			return new RoundedBitmapDrawable(bitmap);
		}
		return null;
	}
	/**
	 * Returns the same instance when it is null or already rounded. A LayerDrawable is changed in
	 * place, one layer at a time by its index. Any other drawable is rasterised and replaced, or
	 * returned unchanged if that fails.
	 */
	public static Drawable wrap(Drawable drawable) {
		    if (drawable != null && !(drawable instanceof RoundedBitmapDrawable)) {
		        if (drawable instanceof LayerDrawable) {
		            LayerDrawable ld = (LayerDrawable)drawable;
		            int num = ld.getNumberOfLayers();
		            for (int i = 0; i < num; i++) {
		                Drawable d = ld.getDrawable(i);
		                // The recursion rounds nested layer drawables at any depth; each layer is
		                // swapped by index while the LayerDrawable itself is kept.
		                ld.setDrawable(i, wrap(d));
		            }
		        } else {
		            Bitmap bm=drawableToBitmap(drawable);
		            if (bm != null) {
		                drawable = new RoundedBitmapDrawable(bm);
		            } else {
		                Log.w("RoundedDrawable", "Failed to create bitmap from drawable!");
		            }
		        }
		    }
		    return drawable;
		}
	
	
	/**
	 * A BitmapDrawable hands back its own bitmap; anything else is drawn once into a new ARGB_8888
	 * bitmap at its intrinsic size.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		    return bitmapDrawable.getBitmap();
		}
		// Intrinsic sizes are -1 for drawables without one, such as a plain color; the floor of 2
		// turns that into a 2x2 bitmap.
		int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), 2);
		int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), 2);
		try {
			bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		} catch (Exception e) {
		  e.printStackTrace();
		  bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	public boolean isStateful() {
		// Only a border color that varies by state makes the framework deliver state changes here.
		return borderColor.isStateful();
	}
	  
	@Override
	protected boolean onStateChange(int[] state) {
		// A state with no matching color falls back to 0, fully transparent; returning true asks
		// the framework for a redraw.
		int newColor = borderColor.getColorForState(state, 0);
		boolean result = false;
		if (borderPaint.getColor() != newColor) {
			borderPaint.setColor(newColor);
			result = true;
		} else {
			result = super.onStateChange(state);
		}
		return result;
	}
	  
	/**
	 * Each branch sets borderRect, the region that is filled and stroked, and a shader matrix
	 * placing the bitmap relative to it. The method reads borderWidth, so a width set after the
	 * bounds reaches this geometry only at the next bounds or scale-type change.
	 */
	private void updateShaderMatrix() {
		float dx, dy;
		switch (scaleType) {
		case CENTER:
		    borderRect.set(viewBounds);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    shaderMatrix.reset();
		    // Unscaled centring rounded to whole pixels: 100x100 bounds with a 4px border give a
		    // 96x96 borderRect, so a 50x30 bitmap gets dx=(int)(23+0.5)=23 and
		    // dy=(int)(33+0.5)=33.
		    dx = (int) (((borderRect.width() - bitmapWidth) * 0.5f) + 0.5f);
		    dy = (int) (((borderRect.height() - bitmapHeight) * 0.5f) + 0.5f);
		    shaderMatrix.setTranslate(dx, dy);
		    break;
		  
		case CENTER_CROP:
		    borderRect.set(viewBounds);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    shaderMatrix.reset();
		    float scale;
		    dx = 0;
		    dy = 0;
		    
		    // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to
		    // the height and centred horizontally; otherwise it is scaled to the width. Example: a
		    // 200x100 bitmap in a 100x100 area gives scale 1 and dx=-50, which the int cast below
		    // truncates to -49.
		    if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
		      scale = borderRect.height() / (float) bitmapHeight;
		      dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
		    } else {
		      scale = borderRect.width() / (float) bitmapWidth;
		      dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
		    }
		    
		    shaderMatrix.setScale(scale, scale);
		    // Adds half the border width because borderRect starts that far in from the bounds
		    // origin.
		    shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth / 2.0f, (int) (dy + 0.5f) + borderWidth / 2.0f);
		    break;
		  
		case CENTER_INSIDE:
		    shaderMatrix.reset();
		    float scale2;
		    
		    // A bitmap that already fits keeps scale 1; a larger one shrinks by the tighter of the
		    // two ratios so both sides fit.
		    if (bitmapWidth <= viewBounds.width() && bitmapHeight <= viewBounds.height()) {
		      scale2 = 1.0f;
		    } else {
		      scale2 = Math.min(viewBounds.width() / (float) bitmapWidth, viewBounds.height() / (float) bitmapHeight);
		    }
		    
		    dx = (int) (((viewBounds.width() - bitmapWidth * scale2) * 0.5f) + 0.5f);
		    dy = (int) (((viewBounds.height() - bitmapHeight * scale2) * 0.5f) + 0.5f);
		    
		    shaderMatrix.setScale(scale2, scale2);
		    shaderMatrix.postTranslate(dx, dy);
		    borderRect.set(bitmapRect);
		    shaderMatrix.mapRect(borderRect);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    // The fitted, inset rectangle replaces the matrix, so the whole bitmap is stretched to
		    // fill exactly the shape that is stroked.
		    shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
		    break;
		  
		case FIT_END:
		    borderRect.set(bitmapRect);
		    // Same pattern as CENTER_INSIDE, but the bitmap keeps its aspect ratio and is aligned
		    // to the right or bottom edge; FIT_START below aligns to the left or top edge.
		    shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.END);
		    shaderMatrix.mapRect(borderRect);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
		    break;
		  
		case FIT_START:
		    borderRect.set(bitmapRect);
		    shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.START);
		    shaderMatrix.mapRect(borderRect);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
		    break;
		  
		case FIT_XY:
		    borderRect.set(viewBounds);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    shaderMatrix.reset();
		    // Stretches the bitmap over the inset bounds without keeping its aspect ratio.
		    shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
		    break;
		  
		default:
		    // FIT_CENTER and every other scale type, MATRIX included, fit the bitmap centred with
		    // its aspect ratio kept.
		    borderRect.set(bitmapRect);
		    shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.CENTER);
		    shaderMatrix.mapRect(borderRect);
		    borderRect.inset(borderWidth / 2.0f, borderWidth / 2.0f);
		    shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
		}
		dstRect.set(borderRect);
		// The new matrix reaches the paint only when draw rebuilds the shader.
		shaderDirty = true;
	  }

	  @Override
	  protected void onBoundsChange(Rect bounds) {
		    super.onBoundsChange(bounds);
		    viewBounds.set(bounds);
		    updateShaderMatrix();
	    }

	  @Override
	  public void draw(Canvas canvas) {
		    // The shader is rebuilt lazily only after a tile mode or the matrix changes. The
		    // scale-type matrix applies only when both axes clamp. Tiled modes draw the bitmap
		    // unscaled from the origin.
		    if (this.shaderDirty) {
		      this.shader = new BitmapShader(this.mBitmap, this.tileModeX, this.tileModeY);
		      if (this.tileModeX == Shader.TileMode.CLAMP && this.tileModeY == Shader.TileMode.CLAMP) {
		    	  shader.setLocalMatrix(this.shaderMatrix);
		    	  }
		      bitmapPaint.setShader(this.shader);
		      shaderDirty = false;
		    }
		    
		    // dstRect and borderRect are the same rectangle, so the stroke is centred on the
		    // fill's edge; without a positive border width only the fill is drawn.
		    if (oval) {
		      if (borderWidth > 0) {
		        canvas.drawOval(dstRect, bitmapPaint);
		        canvas.drawOval(borderRect, borderPaint);
		      } else {
		        canvas.drawOval(dstRect, bitmapPaint);
		      }
		    } else {
		      if (borderWidth > 0) {
		        canvas.drawRoundRect(dstRect, Math.max(cornerRadius, 0), Math.max(cornerRadius, 0), bitmapPaint);
		        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
		      } else {
		        canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, bitmapPaint);
		      }
		    }
		  }
	  
	  @Override
	  public int getOpacity() {
		    // Clipped corners leave transparent pixels, so the drawable is never reported as
		    // opaque.
		    return PixelFormat.TRANSLUCENT;
	  }

	  @Override
	  public void setAlpha(int alpha) {
		    // Alpha here, and likewise the color filter, dither and filtering below, go to the
		    // bitmap paint only; the border keeps its own paint.
		    this.bitmapPaint.setAlpha(alpha);
		    invalidateSelf();
	  }
	  
	  @Override
	  public void setColorFilter(ColorFilter cf) {
		    this.bitmapPaint.setColorFilter(cf);
		    invalidateSelf();
	  }

	  @Override
	  public void setDither(boolean dither) {
		    this.bitmapPaint.setDither(dither);
		    invalidateSelf();
	  }

	  @Override
	  public void setFilterBitmap(boolean filter) {
		    this.bitmapPaint.setFilterBitmap(filter);
		    invalidateSelf();
	  }

	  @Override
	  public int getIntrinsicWidth() {
		    return this.bitmapWidth;
	  }

	  @Override
	  public int getIntrinsicHeight() {
		    return this.bitmapHeight;
	  }

	  public RoundedBitmapDrawable setCornerRadius(float cornerRadius) {
		    // Takes effect at the next draw; no redraw is requested here, and the same holds for
		    // setBorderWidth and setOval.
		    this.cornerRadius = cornerRadius;
		    return this;
	  }

	  public RoundedBitmapDrawable setBorderWidth(float borderWidth) {
		    this.borderWidth = borderWidth;
		    borderPaint.setStrokeWidth(this.borderWidth);
		    return this;
	  }

	  public RoundedBitmapDrawable setBorderColor(ColorStateList borderColor) {
	    // A null list becomes transparent color 0, so the border is invisible but still takes its
	    // width out of the fitted area.
	    this.borderColor = (borderColor == null ? ColorStateList.valueOf(0) : borderColor);
	    borderPaint.setColor(this.borderColor.getColorForState(getState(), Color.BLACK));
	    return this;
	  }

	  public RoundedBitmapDrawable setOval(boolean oval) {
		    this.oval = oval;
		    return this;
	  }

	  public RoundedBitmapDrawable setScaleType(ScaleType scaleType) {
		    // Null falls back to FIT_CENTER; an unchanged type skips recomputation.
		    if (scaleType == null) {
		      scaleType = ScaleType.FIT_CENTER;
		    }
		    if (this.scaleType != scaleType) {
		      this.scaleType = scaleType;
		      updateShaderMatrix();
		    }
		    return this;
	  }

	  public RoundedBitmapDrawable setTileModeX(Shader.TileMode tileModeX) {
		    // Any mode other than CLAMP on either axis makes draw skip the scale-type matrix.
		    if (this.tileModeX != tileModeX) {
		      this.tileModeX = tileModeX;
		      this.shaderDirty = true;
		      invalidateSelf();
		    }
		    return this;
	  }

	  public RoundedBitmapDrawable setTileModeY(Shader.TileMode tileModeY) {
		    if (this.tileModeY != tileModeY) {
		      this.tileModeY = tileModeY;
		      this.shaderDirty = true;
		      invalidateSelf();
		    }
		    return this;
	  }
}
