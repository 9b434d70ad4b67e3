/*
 * List adapter that turns each Match into one row inflated from the layout given to the
 * constructor. Each row shows two team icons, the match code, info and date, plus a status label.
 * The one-letter status codes C, O, D and W are mapped to readable text, and any other code is
 * shown unchanged.
 */
package andro.games.infotech.tenshots;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MatchAdapter extends ArrayAdapter<Match> { 
    
	Context mContext; 
    int layoutResourceId;    
    ArrayList<Match> data = null;
    
    public MatchAdapter(Context mContext, int layoutResourceId, ArrayList<Match> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
 
        // The context is cast to Activity to get its inflater, so the adapter must be built with
        // an Activity. A new row is inflated on every call rather than reusing convertView.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        listItem = inflater.inflate(layoutResourceId, parent, false);
 
        ImageView icon1 = listItem.findViewById(R.id.teamA);
        ImageView icon2 = listItem.findViewById(R.id.teamB);
        TextView tvCode = listItem.findViewById(R.id.tvCode);
        TextView tvInfo = listItem.findViewById(R.id.tvInfo);
        TextView tvDate = listItem.findViewById(R.id.tvDate);
        TextView tvStatus = listItem.findViewById(R.id.tvStatus);
 
        // The position indexes the same list that was handed to the superclass, so rows and
        // adapter count stay in step.
        Match item = data.get(position);
        
        icon1.setImageResource(item.icon1);
        icon2.setImageResource(item.icon2);
        tvCode.setText( item.code );
        tvInfo.setText( item.info );
        tvDate.setText( item.date );
        // The raw code is set first as the fallback. For example, "X" displays as "X", while "O"
        // is then replaced by "QUIZ OPEN".
        tvStatus.setText( item.active );
        if (item.active.equals("C")) {
        	tvStatus.setText("QUIZ CLOSED");
        } else if (item.active.equals("O")) {
        	tvStatus.setText("QUIZ OPEN");
        } else if (item.active.equals("D")) {
        	tvStatus.setText("RESULT DECLARED");
        } else if (item.active.equals("W")) {
        	tvStatus.setText("QUIZ AWAITED");
        }
        
        return listItem;
    }
}
