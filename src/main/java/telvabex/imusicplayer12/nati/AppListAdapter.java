/*
 * Shows a list of apps in a RecyclerView, each row with a name, an icon loaded by Glide and a
 * background picked from the row position. Two areas of each row open the app's link through an
 * ACTION_VIEW intent, and a toast appears when no activity can handle it. The adapter keeps the
 * list it was given, so the owner's changes to that list must be followed by notify calls. The
 * view holder reaches the adapter's context and list through the enclosing instance at click time.
 */
package telvabex.imusicplayer12.nati;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.nati.model.AppData;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    ArrayList<AppData> apps = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    public AppListAdapter(Context context, ArrayList<AppData> apps) {
        this.context = context;
        // Replaces the empty default list with the caller's list itself, so later changes to it
        // show here once the adapter is notified.
        this.apps = apps;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_apps,parent,false);
        return new AppListViewHolder(view);
    }
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.appName.setText(apps.get(position).getName());
        Glide.with(context).load(apps.get(position).getIconLink())
                .centerCrop().fitCenter()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.appLogo);

        // View.setBackground exists only from API 16, so on older devices rows keep the background
        // from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Backgrounds repeat every six rows up to position 23. For example, position 9 falls
            // in the third branch and gets splashbg3, while positions 0, 6, 12 and 18, and any
            // position from 24 on, take the final else and get splashbg6.
            if (position == 1 || position == 7 || position == 13 || position == 19) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.splashbg1));
            } else if (position == 2 || position == 8 || position == 14 || position == 20) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.splashbg2));
            } else if (position == 3 || position == 9 || position == 15 || position == 21) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.splashbg3));
            } else if (position == 4 || position == 10 || position == 16 || position == 22) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.splashbg4));
            } else if (position == 5 || position == 11 || position == 17 || position == 23) {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.splashbg5));
            } else {
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.splashbg6));
            }
        }
    }
    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView appLogo;
        LinearLayout getApkLayout, appLayout, backgroundLayout;
        public AppListViewHolder(View itemView) {
            super(itemView);
            appLogo = itemView.findViewById(R.id.applogo);
            appName = itemView.findViewById(R.id.appname);
            appName.setSelected(true);
            getApkLayout = itemView.findViewById(R.id.getapk);
            appLayout = itemView.findViewById(R.id.ll_app);
            backgroundLayout = itemView.findViewById(R.id.llbg);

            getApkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read when the view is clicked, not at bind time, so the
                        // link matches the row's current place in the list.
                        getAdapter().context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAdapter().apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        // Thrown when no installed app handles the view intent for the link.
                        Toast.makeText(getAdapter().context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same action as the get-apk area, so a tap on the row and a tap on that
                        // button behave alike.
                        getAdapter().context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAdapter().apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getAdapter().context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        private AppListAdapter getAdapter(){
            return AppListAdapter.this;
        }
    }
}
