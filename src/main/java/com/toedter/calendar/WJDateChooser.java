package com.toedter.calendar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Selector de fecha de los formularios de edicion: muestra la fecha de un atributo de la
 * entidad (yyyy-MM-dd desde la base de datos, dd/MM/yyyy luego de editar; vacia o "x"
 * es hoy), guarda en la entidad la fecha elegida en el calendario y entrega al panel,
 * como propios, los eventos de foco de su campo de texto.
 */
public class WJDateChooser extends JDateChooser {
    private procedimientos.model.Entidad entidad;
    private wizard.model.Entidad entidadWizard;
    private String atributo;

    public WJDateChooser(Date date, String dateFormatString) {
        super(date, dateFormatString);
        enlazarFoco();
    }

    public WJDateChooser(Date date) {
        super(date);
        enlazarFoco();
    }

    public void setJDateChooser(procedimientos.view.panel.PanelEdicion panel, procedimientos.model.Entidad entidad, String atributo) {
        this.entidad = entidad;
        this.atributo = atributo;
        setDate(leerFecha(entidad.getValorAtributo(atributo)));
    }

    public void setJDateChooser(wizard.view.panel.PanelEdicion panel, wizard.model.Entidad entidad, String atributo) {
        this.entidadWizard = entidad;
        this.atributo = atributo;
        setDate(leerFecha(entidad.getValorAtributo(atributo)));
    }

    private static Date leerFecha(String valor) {
        try {
            return new SimpleDateFormat(valor.indexOf('-') > 0 ? "yyyy-MM-dd" : "dd/MM/yyyy").parse(valor);
        } catch (Exception e) {
            return new Date();
        }
    }

    // Los oyentes de foco del selector (los del panel) reciben los del campo de texto
    private void enlazarFoco() {
        getDateEditor().getUiComponent().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                processFocusEvent(new FocusEvent(WJDateChooser.this, e.getID(), e.isTemporary(), e.getOppositeComponent()));
            }

            public void focusLost(FocusEvent e) {
                processFocusEvent(new FocusEvent(WJDateChooser.this, e.getID(), e.isTemporary(), e.getOppositeComponent()));
            }
        });
    }

    // Un dia elegido en el calendario queda en la entidad
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        boolean elegido = "day".equals(evt.getPropertyName()) && popup != null && popup.isVisible();
        super.propertyChange(evt);
        if (elegido && atributo != null && getDate() != null) {
            String valor = new SimpleDateFormat(getDateFormatString()).format(getDate());
            if (entidad != null) entidad.setValorAtributo(atributo, valor);
            if (entidadWizard != null) entidadWizard.setValorAtributo(atributo, valor);
        }
    }
}
