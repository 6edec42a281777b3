/*
 * Supplies twenty fixed level labels to an Android grid through the BaseAdapter contract, building
 * or reusing one LinearLayout cell for each position. getView compares the zero-based position
 * with the unlocked count given to the constructor to pick the cell image, then writes the label
 * from getItem in white. The bitmaps are read from the shared Assets holder, so they must be
 * loaded before the grid first draws.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralin.daredrive.R;
import com.obralin.gameframework.impl.GameActivity;

import java.util.Vector;

/**
 * Backs a level grid. Cells up to unlockedLevel show unlockedLevelImage and later cells show lockedLevelImage.
 */
public final class LevelGridAdapter extends BaseAdapter
{
	private GameActivity activity;
	private Vector<String> levelNames;
	private final String levelPrefix = "Level ";
	private int unlockedLevel;
	
	/**
	 * levels is stored unchanged as unlockedLevel. The list always holds "Level 1" to "Level 20",
	 * whatever levels is.
	 */
	public LevelGridAdapter(GameActivity activity, int levels)
	{	
		this.activity = activity;
		this.unlockedLevel = levels;
		
		levelNames = new Vector<String>();

		for (int i = 0; i < 20; i++)
		{
			levelNames.add(levelPrefix + (i + 1));
		}	
				
	}
	
	@Override
	public int getCount() 
	{			
		return levelNames.size();
	}

	@Override
	public Object getItem(int position) 
	{		
		// Returns the label String, which getView casts to CharSequence. A position outside 0..19
		// throws from Vector.get.
		return levelNames.get(position);		
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
        LinearLayout gridView;

		// With no recycled cell, a new one is inflated without attaching it to parent. A reused
		// cell has both its image and its text overwritten below, so nothing from its previous
		// position stays on screen.
		if (convertView == null) 
		{
			LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            gridView = (LinearLayout) layoutInflater.inflate(R.layout.grid_view, parent, false);	                    
		}    
		else    
		{    
			gridView = (LinearLayout) convertView;    
		}    	
		
		ImageView imageView = (ImageView) gridView.findViewById(R.id.imageView1);
		
		// position is zero-based, so with unlockedLevel 3 the cells "Level 1" to "Level 4" get
		// unlockedLevelImage.
		if(position <= unlockedLevel)
		{
			imageView.setImageBitmap(Assets.unlockedLevelImage.flippedBitmap);
		}
		else
		{
			imageView.setImageBitmap(Assets.lockedLevelImage.flippedBitmap);
		}
		
		TextView textName = (TextView) gridView.findViewById(R.id.textView1);
				
		textName.setText((CharSequence) getItem(position));
		
		textName.setTextColor(Color.WHITE);
		
		return gridView;
	}		
}
