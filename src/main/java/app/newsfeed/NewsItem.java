/*
 * Holds one news entry's image path, title and description text.
 */
package app.newsfeed;

import androidx.lifecycle.ViewModel;

public class NewsItem extends ViewModel {


    public String imagePath;
    public String title;
    public String description;
}
