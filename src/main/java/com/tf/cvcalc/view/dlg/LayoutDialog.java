package com.tf.cvcalc.view.dlg;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.ResourceLoader;
import com.tf.cvcalc.view.CVView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A dialog of a view with OK and Cancel buttons, ids IDOK and IDCANCEL, that lead to applyAction()
 * and cancel(). Its other controls can be laid out from a {@code .ui} file: one control a line, its
 * kind ({@code title} or {@code radio}) and its id, labelled with the id's text in a bundle.
 */
public abstract class LayoutDialog extends JDialog implements ActionListener {

    private final CVView view;
    private final int mode;
    private final Map<String, JComponent> controls = new HashMap<>();
    private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private final JButton cancelButton =
            new JButton(UIManager.getString("OptionPane.cancelButtonText"));

    public LayoutDialog(CVView view, boolean modal, int mode) {
        super(SwingUtilities.getWindowAncestor(view),
                modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.view = view;
        this.mode = mode;
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
        controls.put("IDOK", okButton);
        controls.put("IDCANCEL", cancelButton);
        getRootPane().setDefaultButton(okButton);
        loadDialogLayout();
        bindControls();
        initListeners();
    }

    public CVView getView() {
        return view;
    }

    public int getMode() {
        return mode;
    }

    public JComponent getControl(String id) {
        return controls.get(id);
    }

    /**
     * Adds the controls that the {@code .ui} resource lists, above the buttons.
     */
    protected void loadLayout(String path, String bundleName, ClassLoader loader) {
        ResourceLoader bundle = ResourceLoader.getBundle(bundleName, LocaleUtil.getLocale(), loader);
        Box panel = Box.createVerticalBox();
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(loader.getResourceAsStream(path), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("title")) {
                    setTitle(bundle.getString(words[1]));
                } else if (words[0].equals("radio")) {
                    JRadioButton radio = new JRadioButton(bundle.getString(words[1]));
                    controls.put(words[1], radio);
                    panel.add(radio);
                } else if (!words[0].isEmpty()) {
                    throw new IllegalArgumentException(path + ": unknown control " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Lays out the dialog's own controls; none by default.
     */
    protected void loadDialogLayout() {
    }

    /**
     * Finds the controls that the dialog keeps; none by default.
     */
    protected void bindControls() {
    }

    protected void initListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            applyAction();
        } else if (event.getSource() == cancelButton) {
            cancel();
        }
    }

    protected abstract void applyAction();

    protected void cancel() {
        dispose();
    }
}
