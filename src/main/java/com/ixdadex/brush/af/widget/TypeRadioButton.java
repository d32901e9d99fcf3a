/*
 * A radio button that draws outlined text in the App singleton's typeface. onDraw paints the text
 * twice: first thick and bold in the outer colour, then thin in the inner colour on top. The
 * colours come from constructor arguments or from the StrokeTextView styleable attributes.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;

import java.lang.reflect.Field;

public class TypeRadioButton extends RadioButton {


	int mInnerColor;
	int mOuterColor;
    
    private boolean m_bDrawSideLine = true; 

    /**
     * getPaint returns the paint the TextView draws with, so changes made here affect both
     * super.onDraw passes.
     */
    TextPaint m_TextPaint = getPaint();
	/**
	 * Only the two-argument constructor reads the colours from XML attributes; the others take
	 * them as given ints.
	 */
	public TypeRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int outerColor, int innnerColor) {
		super(context, attrs, defStyleAttr);
		mInnerColor = innnerColor;
		mOuterColor = outerColor;
		init();
	}

	public TypeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		 TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

		// The default 0xFFFFFF has zero alpha, so an unset colour draws transparent.
		mInnerColor = a.getColor(R.styleable.StrokeTextView_innerColor, 0xFFFFFF);
		
		mOuterColor = a.getColor(R.styleable.StrokeTextView_outerColor, 0xFFFFFF);
		a.recycle();
		init();

	}
	public TypeRadioButton(Context context, int outerColor, int innnerColor) {
		super(context);
		mInnerColor = innnerColor;
		mOuterColor = outerColor;
		init();
	}
	
	private void init(){
		this.setTypeface(App.getInstance().mtf);
	}
	@Override
    protected void onDraw(Canvas canvas) {  
       
        if(m_bDrawSideLine) {  
        /**描边 **/
              // 描外侧边框，4个方法保持统一 
        	setTextColorUseReflection(mOuterColor);
            //画笔宽度  
            m_TextPaint.setStrokeWidth(5.0f);  
           //外层text的效果  
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            //字体加粗
            m_TextPaint.setFakeBoldText(true);
            //设置阴影
            m_TextPaint.setShadowLayer(1, 0, 0, 0);
              
  
            // First pass: the 5-pixel stroke around the bold glyphs leaves a border in the outer
            // colour that stays visible after the inner text is drawn over it.
            super.onDraw(canvas);
            
              // 描内侧边框，4个方法保持统一 
            setTextColorUseReflection(mInnerColor);
              //画笔宽度  
             m_TextPaint.setStrokeWidth(0.0f);  
              //内层text的效果  
             m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
             // Resets to a plain fill so the final super.onDraw draws the inner text. With
             // m_bDrawSideLine false, only that final pass runs.
             m_TextPaint.setFakeBoldText(false);
             m_TextPaint.setShadowLayer(0, 0, 0, 0);
  
        }  
        //然后再调用父类的onDraw()方法，让父类来画内部  
        super.onDraw(canvas);  
  
    }  
	
  //反射修改mCurTextColor    
    private void setTextColorUseReflection(int color){  
      Field textColorField;   
      try {  
    	  // TextView draws its text with the colour in its private mCurTextColor, so the colour is
    	  // written there as well as to the paint. If reflection fails, the stack trace is printed
    	  // and only the paint colour is set.
    	  textColorField = TextView.class.getDeclaredField("mCurTextColor");  
    	  textColorField.setAccessible(true);  
    	  textColorField.set(this,color);  
    	  textColorField.setAccessible(false);  
      } catch (NoSuchFieldException e) {  
        e.printStackTrace();  
      } catch (IllegalArgumentException e) {  
        e.printStackTrace();  
      } catch (IllegalAccessException e) {  
        e.printStackTrace();  
      }  
        
      m_TextPaint.setColor(color);  
    }   
    
}
