/*
 * Lays out an associated-entity panel as tabs. The first tab, "Datos", holds the attribute fields.
 * One titled tab follows for each comma-separated name in debil, holding the panel of the
 * weak-entity controller with the same index. The height comes from what populate returns. The
 * width comes from the last weak panel, capped at anchoMaximo.
 */
package procedimientos.view.panel;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import procedimientos.view.EdicionEntidad;

/**
 * Extensión de PanelEntidad adaptado para generar el panel de EntidadAsociada utilizado para ver 
 * las relaciónes
 */
public class PanelAsociado extends PanelEntidad {

    public PanelAsociado(EdicionEntidad edicion, String debil) {
        super(edicion, debil);}

    /**
     * Nos crea el panel con los atributos 
     */
    protected void crearPanelAtributos(JFrame gestion) {
        // Crear las solapas de datos
        JTabbedPane tabbedPanel = new JTabbedPane();
        // Focus that lands on the tab strip is passed straight on, so keyboard navigation reaches
        // the contents instead of stopping on the tabs.
        tabbedPanel.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                ((JComponent) evt.getSource()).transferFocus();
            }
        });
        // Each unit returned by populate counts as 22 pixels, so a return of 10 gives a height of
        // 220.
        this.setAltoPanel(this.populate(this.panel) * 22);
        tabbedPanel.addTab("Datos", this.panel);
        tabbedPanel.setMnemonicAt(0, KeyEvent.VK_D);
        if (this.debil.length() > 0) {
            String[] debiles = this.debil.split(",");
            for (int i = 0; i < debiles.length; i++) {
                // Name i must match controller i, and panelDebil needs at least as many slots as
                // there are names.
                this.panelDebil[i] = edicion.getControlador().getControladorDebil(i).getPanel();
                this.panelDebil[i].addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent evt) {
                        ((JComponent) evt.getSource()).transferFocus();       
                    }
                });
                this.panelDebil[i].getControlador().inicializar();
                // Each pass overwrites the width, so only the last weak panel's width plus 8
                // (capped) remains.
                this.anchoPanel = this.panelDebil[i].getAnchoPanel() + 8;
                if (this.anchoPanel > this.anchoMaximo) {
                    this.anchoPanel = this.anchoMaximo;
                }
                TitlePanel debilTitlePanel = new TitlePanel(debiles[i], null, this.panelDebil[i], BorderFactory.createEmptyBorder(4, 4, 0, 4));
                tabbedPanel.addTab(debiles[i], debilTitlePanel);
                // The mnemonic for tab i+1 is the character at position i+7 of the upper-cased
                // name, clamped to its last character; for a first weak tab "LINEAS", min(7, 5)
                // selects 'S'.
                tabbedPanel.setMnemonicAt(i + 1, debiles[i].toUpperCase().charAt(Math.min(i + 7, debiles[i].length() - 1)));
            }
        }
        this.add(tabbedPanel, BorderLayout.CENTER);
    }
}
