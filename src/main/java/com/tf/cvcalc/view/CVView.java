package com.tf.cvcalc.view;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.base.CVPropertyChangeListener;
import com.tf.cvcalc.doc.CVBook;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel that shows a book, and hands its property changes on to its listeners.
 */
public abstract class CVView extends JPanel {

    private final List<CVPropertyChangeListener> listeners = new ArrayList<>();
    private boolean previewMode;

    public abstract CVBook getBook();

    public abstract CalcBookView getBookView();

    public void addListener(CVPropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CVPropertyChangeListener listener) {
        listeners.remove(listener);
    }

    public void propertyChange(PropertyChangeEvent event) {
        for (CVPropertyChangeListener listener : new ArrayList<>(listeners)) {
            listener.propertyChange(event);
        }
    }

    /**
     * True while the view shows a print preview, where page settings are read only.
     */
    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }
}
