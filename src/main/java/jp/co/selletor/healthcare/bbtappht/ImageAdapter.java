/*
 * Builds the cells of the home menu grid, pairing each label with an icon and sizing both from the
 * screen figures that HomePage measured. For each position, getView inflates a fresh home_label
 * row and sets the label text and style. It then finds which menuValues entry equals the label,
 * and from that chooses the icon, the top padding and, on screens under 1200 pixels tall, a size
 * cap for the image. getItem and getItemId return fixed values, so the position is the only link
 * to the data.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter{
   
	/**
	 * Labels in grid order; getCount returns their number. getView reads indexes 0 to 7 for every
	 * cell, so the array needs at least eight entries.
	 */
	private final String[] menuValues;
    private Context context;
    private static final String TAG = "ImageAdapter";
    float scale;
    int height_to_set, width_to_set;
    /**
     * Holds the padding value HomePage passes in, 16 dp converted to pixels, and serves as a
     * multiplier for icon size.
     */
    int mGestureThreshold;
    double screenInches;
    public ImageAdapter(Context context, String[] menuValues, int mGestureThreshold, int height_to_set, int width_to_set,float scale,double screenInches){

        this.context = context;
        this.menuValues = menuValues;
        this.mGestureThreshold = mGestureThreshold;
        this.width_to_set = width_to_set;
        this.height_to_set = height_to_set;
        this.scale = scale;
        this.screenInches = screenInches;

    }
    @Override
    public int getCount() {
        return menuValues.length;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so AdapterView.getItemAtPosition yields null for this grid.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
	 @Override
   	public View getView(int position, View convertView, ViewGroup parent) {
   		LayoutInflater inflater = (LayoutInflater) context
   				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   		View rowView;
   		rowView = new View(context);
   		// Each call inflates a new row and ignores convertView, so no views are recycled.
   		rowView = inflater.inflate(R.layout.home_label, null);
   		// set value into textview
   		TextView textView = (TextView) rowView.findViewById(R.id.grid_item_label);
   		textView.setText(menuValues[position]);
   		textView.setGravity(17);/* gravity center V,H - 17 */
   		textView.setTypeface(null, Typeface.BOLD);
   		textView.setTextColor(Color.parseColor("#025f7c"));
   		ImageView imageView = (ImageView) rowView.findViewById(R.id.grid_item_image);
   		String name = menuValues[position];
   	  
   		// Icon size factor: densities 0.75, 1.0 and 1.5 map to 4, 5 and 8, and any density of 2.0
   		// or more maps to 20. Any other density keeps 40 times the padding. The cap below
   		// multiplies tsz by the padding again, so density 1.5 with padding 24 gives a 192-pixel
   		// cap, and density 1.0 with padding 16 gives 80.
   		int tsz = 40*mGestureThreshold;
   		if(scale == 0.75){
   			tsz = 4;
   		}else if(scale >= 2.0){
   			tsz = 20;
   		}else if(scale == 1.5){
   			tsz = 8;
   		}
   		if(scale == 1.0){
   			tsz = 5;
   		} 
   		String texsz = String.valueOf(tsz);
   		/* For padding */
   		if(name.equals(menuValues[0])){
   			if(scale == 0.75){
   				rowView.setPadding(0, 25, 0 , 0);
   			}else if(scale >= 2.0){
   				rowView.setPadding(0, 100, 0 , 0);
   			}else{
   				if(height_to_set > 1200){
   					rowView.setPadding(0, 130, 0 , 0); /* left, top, right & bottom */
   				}else{
   					rowView.setPadding(0, 35, 0 , 0); /* left, top, right & bottom */
   				}
   			}
   		  				
   			imageView.setImageResource(R.drawable.icon_rt2);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			// Below 1200 pixels of height the image is capped at tsz times the padding in both
   			// directions, and FIT_XY stretches it to fill the view's bounds.
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}
   		else if(name.equals(menuValues[1])){ 
   			if(scale == 0.75){
   				rowView.setPadding(0, 25, 0 , 0);
   			}else if(scale >= 2.0){
   				rowView.setPadding(0, 100, 0 , 0);
   			}else{
   				if(height_to_set > 1200){
   					rowView.setPadding(0, 130, 0 , 0); /* left, top, right & bottom */
   				}else{
   					rowView.setPadding(0, 35, 0 , 0); /* left, top, right & bottom */
   				}
   			}
   			imageView.setImageResource(R.drawable.icon_tl);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}else if(name.equals(menuValues[5])){ 
   			// In the remaining branches the density test runs second and overrides the height
   			// test: at density 3.0 on a 1920-pixel screen this cell gets 65, then 35. When the
   			// height is 1200 or less and the density is below 2.0, no padding is set, and at
   			// exactly 1200 no size cap is set either.
   			if(height_to_set > 1200){
   				rowView.setPadding(0, 65, 0 , 0); /* left, top, right & bottom */
   			}
   			if(scale >= 2.0){
   				rowView.setPadding(0, 35, 0 , 0); /* left, top, right & bottom */
   			}
   			imageView.setImageResource(R.drawable.icon_tc);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}else if(name.equals(menuValues[3])){ 
   			// Same pattern with larger values: 80 on tall screens, replaced by 60 at density 2.0
   			// or above.
   			if(height_to_set > 1200){
   				rowView.setPadding(0, 80, 0 , 0); /* left, top, right & bottom */
   			}
   			if(scale >= 2.0){
   				rowView.setPadding(0, 60, 0 , 0); /* left, top, right & bottom */
   			}
   			imageView.setImageResource(R.drawable.icon_mpl);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}
   		else if(name.equals(menuValues[6])){
   			if(height_to_set > 1200){
   				rowView.setPadding(0, 80, 0 , 0); /* left, top, right & bottom */
   			}
   			if(scale >= 2.0){
   				rowView.setPadding(0, 35, 0 , 0); /* left, top, right & bottom */
   			}
   			imageView.setImageResource(R.drawable.icon_cl);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}
   		else if(name.equals(menuValues[2])){ 
   			if(height_to_set > 1200){
   				rowView.setPadding(0, 80, 0 , 0); /* left, top, right & bottom */
   			}
   			if(scale >= 2.0){
   				rowView.setPadding(0, 60, 0 , 0); /* left, top, right & bottom */
   			}
   			imageView.setImageResource(R.drawable.icon_wl);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}
   		else if(name.equals(menuValues[4])){ 
   			if(height_to_set > 1200){
   				rowView.setPadding(0, 65, 0 , 0); /* left, top, right & bottom */
   			}
   			if(scale >= 2.0){
   				rowView.setPadding(0, 35, 0 , 0); /* left, top, right & bottom */
   			}
   			imageView.setImageResource(R.drawable.icon_wc);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}
   		else if(name.equals(menuValues[7])){ 
   			if(height_to_set > 1200){
   				rowView.setPadding(0, 80, 0 , 0); /* left, top, right & bottom */
   			}
   			if(scale >= 2.0){
   				rowView.setPadding(0, 35, 0 , 0); /* left, top, right & bottom */
   			}
   			imageView.setImageResource(R.drawable.icon_se);
   			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
   			if(height_to_set < 1200){
   				imageView.setMaxHeight(tsz*mGestureThreshold);
   				imageView.setMaxWidth(tsz*mGestureThreshold);
   			}
   		}
	 		return rowView;
   	}
}
