package app.ui.docs;

import b.n.t;

/**
 * Row data for DocsAdapter; documentId is appended to the base address on open.
 */
public class DocItem extends t {
    public String description, status, date, time, documentId;
}
