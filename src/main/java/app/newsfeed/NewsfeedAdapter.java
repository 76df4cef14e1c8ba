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

import c.b.a.d_2;
import c.b.a.h;
import c.b.a.i;
import c.b.a.m.w.c.l;
import c.b.a.m.w.c.q;
import c.b.a.q.h.e;
import c.b.a.s.j;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;

public class NewsfeedAdapter extends RecyclerView.g {

    public ExpansionLayout expansionLayout;
    public ArrayList<NewsItem> items = new ArrayList<>() ;
    public final c.c.a.a.c.a_2 expansionManager = new c.c.a.a.c.a_2();
    public Context context;

    public NewsfeedAdapter(Context context, ArrayList<NewsItem> items) {
        this.context = context;
        this.items = items;
        expansionManager.b = true;
    }


    @Override
    public void c(RecyclerView.d0 holder, final int position) {
        final NewsfeedViewHolder holder1=(NewsfeedViewHolder)holder;
        holder1.a.setTag(items.get(position));
        final NewsItem item=items.get(position);
        holder1.description.setText(item.description);
        holder1.title.setText(item.title);
        i requestManager = c.b.a.b_2.d(context);
        h requestBuilder = new h(requestManager.b_4, requestManager, Drawable.class, requestManager.c_4);
        requestBuilder.G = "https://service.example/adminpanel/"+item.imagePath;
        requestBuilder.J = true;
        j.a();
        a.a.a.a.a_2.k(holder1.logo, "Argument must not be null");
        // Picks the transformation that matches the image view's scale type.
        c.b.a.q.a_2 requestOptions = requestBuilder;
        if (!c.b.a.q.a_2.e(requestBuilder.b, 2048) && requestBuilder.o && holder1.logo.getScaleType() != null) {
            switch (holder1.logo.getScaleType()) {
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    requestOptions = requestBuilder.b_5().f(l.a, new q());
                    requestOptions.z = true;
                    break;
                case FIT_XY:
                    requestOptions = requestBuilder.b_5().f(l.b, new c.b.a.m.w.c.j());
                    requestOptions.z = true;
                    break;
                case CENTER_CROP:
                    requestOptions = requestBuilder.b_5().f(l.c_4, new c.b.a.m.w.c.i());
                    break;
                case CENTER_INSIDE:
                    requestOptions = requestBuilder.b_5().f(l.b, new c.b.a.m.w.c.j());
                    requestOptions.z = true;
                    break;
                default:
                    break;
            }
        }
        d_2 transitionOptions = requestBuilder.E;
        Class<?> transcodeClass = requestBuilder.D;
            if (transitionOptions.c == null) {
                    throw null;
                }
                        e viewTarget = null;
                        if (Bitmap.class.equals(transcodeClass)) {
                            viewTarget = new c.b.a.q.h.b_2(holder1.logo);
                        } else if (Drawable.class.isAssignableFrom(transcodeClass)) {
                            viewTarget = new c.b.a.q.h.d_2(holder1.logo);
                        } else {
                            throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                                    + ", try .as*(Class).transcode(ResourceTranscoder)");
                        }
                        requestBuilder.r(viewTarget, null, requestOptions, c.b.a.s.e.a);



        items.get(position);
        expansionLayout.F(false, true);
        expansionManager.a(expansionLayout);

        expansionManager.a(expansionLayout);


    }

    public class NewsfeedViewHolder extends RecyclerView.d0 {

        public TextView description,title;
        public ImageView logo;


        public NewsfeedViewHolder(View itemView) {
            super(itemView);
            description=itemView.findViewById(R.id.textview_description);
            title=itemView.findViewById(R.id.textview_title);
            logo=itemView.findViewById(R.id.image_newsfeed_logo);
            expansionLayout =  itemView.findViewById(R.id.expansionLayout);

        }
    }

    @Override
    public RecyclerView.d0 d(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_newsfeed,parent,false);
        NewsfeedViewHolder newProjectViewHolder=new NewsfeedViewHolder(v);
        return newProjectViewHolder;
    }

    @Override
    public int a() {
        return items.size();
    }
}
