/*
 * Builds a Swing window that shows a Pluviometro beside a column of controls: a check box that
 * turns rain on or off, two buttons that step the intensity up and down, and a label with the
 * intensity text. All three controls share one listener, which forwards the action to the gauge
 * and then reads the text back.
 */
package es.symenex.swing.pluviometro;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Ejemplo de uso del pluviómetro: una ventana con el pluviómetro, una casilla
 * para que llueva o no, dos botones para subir y bajar la intensidad y una
 * etiqueta con la intensidad actual.
 */
public class EjemploPluviometro {

    public static void main(String[] args) {
        // Everything is built inside invokeLater so that the components are created and shown on
        // the Swing event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            Pluviometro pluviometro = new Pluviometro();
            JCheckBox lloviendo = new JCheckBox("Lloviendo");
            JButton subir = new JButton("Subir");
            JButton bajar = new JButton("Bajar");
            JLabel intensidad = new JLabel(pluviometro.getIntensidad());

            // The listener tells the sources apart by identity, and any source other than the
            // check box or subir is treated as bajar. Updating the label after every branch keeps
            // it matching the gauge, including when a call leaves the intensity unchanged.
            ActionListener accion = e -> {
                if (e.getSource() == lloviendo) {
                    pluviometro.setLloviendo(lloviendo.isSelected());
                } else if (e.getSource() == subir) {
                    pluviometro.subirIntensidad();
                } else {
                    pluviometro.bajarIntensidad();
                }
                intensidad.setText(pluviometro.getIntensidad());
            };
            lloviendo.addActionListener(accion);
            subir.addActionListener(accion);
            bajar.addActionListener(accion);

            // Four rows and one column, filled in the order the controls are added.
            JPanel controles = new JPanel(new GridLayout(4, 1));
            controles.add(lloviendo);
            controles.add(subir);
            controles.add(bajar);
            controles.add(intensidad);

            JFrame ventana = new JFrame("Pluviómetro");
            ventana.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // In the west region the gauge gets its preferred width, and pack sizes the window to
            // fit before it is shown.
            ventana.add(pluviometro, BorderLayout.WEST);
            ventana.add(controles, BorderLayout.CENTER);
            ventana.pack();
            ventana.setVisible(true);
        });
    }
}
