/*
 * Plain holder for one document row's text, bound by DocsAdapter.
 */
package app.ui.docs;

import androidx.lifecycle.ViewModel;

public class DocItem extends ViewModel {
    public String description, status, date, time, documentId;
}
