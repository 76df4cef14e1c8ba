/*
 * Adapter that binds a list of NewsItem objects to inflated news rows in a RecyclerView.
 * onCreateViewHolder inflates each row and wraps it in a NewsfeedViewHolder, whose constructor
 * also stores the row's ExpansionLayout in the adapter's shared expansionLayout field.
 * onBindViewHolder then fills the row's text and image and registers that shared layout,
 * collapsed, with a collection that keeps only one layout open.
 */
package app.newsfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import base.shared.util.network.RequestQueues;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection;
import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;

public class NewsfeedAdapter extends RecyclerView.Adapter {

    public ExpansionLayout expansionLayout;
    public ArrayList<NewsItem> items = new ArrayList<>() ;
    public final ExpansionLayoutCollection expansionManager = new ExpansionLayoutCollection();
    public Context context;

    public NewsfeedAdapter(Context context, ArrayList<NewsItem> items) {
        this.context = context;
        this.items = items;
        // With openOnlyOne enabled, expanding one registered layout closes the others in the
        // collection.
        expansionManager.openOnlyOne(true);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates NewsfeedViewHolder
        // instances.
        final NewsfeedViewHolder holder1=(NewsfeedViewHolder)holder;
        holder1.itemView.setTag(items.get(position));
        final NewsItem item=items.get(position);
        holder1.description.setText(item.description);
        holder1.title.setText(item.title);
        // The image URL is the fixed admin-panel base plus imagePath, passed through
        // RequestQueues.portalUrl; Glide loads it asynchronously into the logo view.
        Glide.with(context).load(RequestQueues.portalUrl("https://service.example/adminpanel/"+item.imagePath)).into(holder1.logo);



        // The shared field holds the layout stored by the most recently constructed holder;
        // collapse(false) closes it without animation.
        expansionLayout.collapse(false);
        expansionManager.add(expansionLayout);

        expansionManager.add(expansionLayout);


    }

    public class NewsfeedViewHolder extends RecyclerView.ViewHolder {

        public TextView description,title;
        public ImageView logo;


        public NewsfeedViewHolder(View itemView) {
            super(itemView);
            description=itemView.findViewById(R.id.textview_description);
            title=itemView.findViewById(R.id.textview_title);
            logo=itemView.findViewById(R.id.image_newsfeed_logo);
            // Writes to the adapter-level field, overwriting the layout stored by any earlier
            // holder.
            expansionLayout =  itemView.findViewById(R.id.expansionLayout);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_newsfeed,parent,false);
        NewsfeedViewHolder newProjectViewHolder=new NewsfeedViewHolder(v);
        return newProjectViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
