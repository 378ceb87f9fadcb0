/*
 * Supplies square cells, one per character of a solution word part, for a GridView whose cell size
 * and text size are chosen by the caller. No text is set when a cell is created, so every cell
 * starts blank. WordPartAdapter's click handler reads and clears that text.
 */
package com.elnelia.riddle.quiz.ar1.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnelia.riddle.quiz.ar1.R;
import com.elnelia.riddle.quiz.ar1.activities.GameApplication;
import com.elnelia.riddle.quiz.ar1.customviews.SquareTextView;

public class SolutionLetterAdapter extends ArrayAdapter<Integer> {
	
    private Context mContext;
    private String letters;
    private int cellSize;
    private boolean smallText;

    
    public SolutionLetterAdapter(Context c,int mResourceId,int size,String word,boolean smallText){
    	super(c, mResourceId);
        letters = word; //the letters of the solution part
        mContext = c;
        cellSize = size;
        this.smallText = smallText;
        
    }
    
    public int getCount() {
        // An empty word gives no cells.
        return letters.length();
    }
 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
        	TextView tv = new SquareTextView(mContext);
        	convertView = tv;
        	// Each cell takes the exact pixel size passed in, which matches the column width
        	// WordPartAdapter sets.
        	tv.setLayoutParams(new AbsListView.LayoutParams(cellSize,cellSize));
        	tv.setBackgroundResource(R.drawable.solution_letter_background);
        	tv.setGravity(Gravity.CENTER);
        	tv.setTextColor(mContext.getResources().getColor(R.color.solution_letter_color));
    		tv.setTypeface(GameApplication.getInstance(mContext).getFont(), Typeface.BOLD);
            // The smaller text dimension is used for long parts, which WordPartAdapter flags when
            // a part has more than 8 letters.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
            		smallText ? (int)mContext.getResources().getDimension(R.dimen.small_letters_text_size): (int)mContext.getResources().getDimension(R.dimen.letters_text_size));
        }
        return convertView;
    }
  


}
