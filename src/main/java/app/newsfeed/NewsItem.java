package app.newsfeed;

import b.n.t;

public class NewsItem extends t {


    public String imagePath;
    public String title;
    public String description;
}
