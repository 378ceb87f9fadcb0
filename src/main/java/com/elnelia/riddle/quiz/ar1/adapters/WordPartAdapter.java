/*
 * Splits a solution at its first space into at most two parts and shows each part as its own row.
 * getView builds a fresh GridView for each part, sized to the parent's width and backed by
 * SolutionLetterAdapter. The adapter also handles clicks on those cells: a filled cell's letter
 * goes back to the GameActivity letter grid and the cell is blanked.
 */
package com.elnelia.riddle.quiz.ar1.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalriren.common.SoundPlayer;
import com.elnelia.riddle.quiz.ar1.R;
import com.elnelia.riddle.quiz.ar1.activities.GameActivity;
import com.elnelia.riddle.quiz.ar1.activities.GameApplication;

public class WordPartAdapter extends ArrayAdapter<Integer> implements AdapterView.OnItemClickListener {
	
    private Context mContext;
    private String word;

    
    public WordPartAdapter(Context c,int mResourceId,String word){
    	super(c, mResourceId);
        mContext = c; 
        this.word = word;
    }
    
    public int getCount() {
        // Only the first space splits: "ab cd ef" gives "ab" and "cd ef", so any later spaces stay
        // in the second part.
        return word.contains(" ")? 2:1; // if the word is one word the count will be 1 else 2
    }
 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String part="";
        if (position == 0){
        	if(word.contains(" ")){
        		int index = word.indexOf(" ");
        		part = word.substring(0, index);
        	}else
        		part=word;
        }else{        	
    		int index = word.indexOf(" ");
    		part = word.substring(index+1);
        }
        
        int length = part.length();
        // A new GridView is built on every call and convertView is not reused.
        GridView gridView = new GridView(mContext);
        gridView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        
		int size = parent.getWidth();
		int spacing = (int)mContext.getResources().getDimension(R.dimen.grid_view_letters_spacing);
		// Cells are sized as if the row had at least 8 columns, so short parts keep moderate
		// tiles. With an 800px parent and 10px spacing, a 5-letter part gets cell=(800-70)/8=91
		// and padding (800-495)/2=152, which centres the row.
		int cell = (size - (Math.max(8, length)-1) * spacing)/Math.max(8, length); //sized for at least 8 columns
		if (mContext.getResources().getBoolean(R.bool.xlarge))cell = (int)(cell*0.95); // smaller cells on extra-large screens
		int padding =(size - (cell * length + (length-1) * spacing ))/2;

        gridView.setPadding(padding,0,padding, 0);
        gridView.setNumColumns(length);
        gridView.setColumnWidth(cell);
        gridView.setStretchMode(GridView.NO_STRETCH);
    		
        // Parts over 8 letters get cells narrower than the 8-column size, so their text is shrunk
        // to fit.
        boolean smallText= length > 8;
        
        gridView.setAdapter(new SolutionLetterAdapter(mContext, android.R.layout.simple_list_item_1, cell, part, smallText));
        gridView.setOnItemClickListener(this);
        gridView.setSelector(R.drawable.transparent_selector);
        gridView.setHorizontalSpacing(spacing);
        
        return gridView;
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameApplication.getInstance(mContext).incrementClickCount();
		new SoundPlayer(mContext, false, SoundPlayer.EFFECT_TYPE, R.raw.letter_back_click).play();
		TextView tv = (TextView)view;
		String letter = (String)tv.getText();
		if(letter.length() != 0){			
			((GameActivity)mContext).addLetterToGrid(letter.charAt(0));//add the clicked letter to the letter grid
			tv.setText(""); //remove the letter from solution
		}
		
	}
    

}
