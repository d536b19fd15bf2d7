package es.symenex.swing.pluviometro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.Customizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Bean que simula un pluviómetro clásico. Está dotado de una propiedad binaria
 * que determina si está o no lloviendo. Si se establece que está lloviendo el
 * nivel del agua del pluviómtro empezra a subir ya que en un Thread aparte se
 * lanza la simulación. La annchura del pluviómetro es de 51 píxeles y el nivel
 * del agua debe ser de 0 a 100. Para mantener la escala se toma en número de
 * píxeles de agua como de nivel (por ejemplo, nivel 50, 50 píxeles), máximo
 * tendremos 100 píxeles. La segunda propiedad del pluviómetro es la intensidad
 * de la lluvia. Cuando no llueve su valor es seco. Mientras llueve se puede
 * escribir en la propiedad intensidad un entero de 1 a 4: 1 Llovizna, 2 Luvia,
 * 3 Chubasco y 4 Tormenta. La intensidad afecta al nivel del pluviómetro cada
 * segundo: el nivel sube tantos píxeles como indique la intensidad.
 * El nivel máximo es 100 píxeles, con lo cual si llegamos a dicho nivel el
 * pluviómetro se desbordará conservando el nivel de 100.
 */
public class Pluviometro extends JPanel implements Customizer {

    private Object bean;
    private volatile boolean lloviendo = false;
    private volatile int volumen;
    private volatile Lluvia lluvia;
    private volatile int intensidad = SECO;
    public static final int SECO = 0;
    public static final int LLOVIZNA = 1;
    public static final int LLUVIA = 2;
    public static final int CHUBASCO = 3;
    public static final int TORMENTA = 4;
    
    /**
     * Inicialier el formato y los componentes del pluviómetro.
     */
    public Pluviometro() {
        initComponents();
        // The border is drawn at x = 0 and x = 51 and at y = 101, so the panel needs 52 by 102
        // pixels to show it whole.
        Dimension dimension = new Dimension(52, 102);
        this.setSize(dimension);
        this.setPreferredSize(dimension);
    }

    @Override
    public void setObject(Object obj) {
        this.bean = obj;
    }

    @Override
    public void paint(Graphics g) {

        super.paint(g);
        // Pintar el borde
        g.setColor(Color.BLACK);
        g.drawLine(0, 0, 0, 101); // izquierda
        g.drawLine(0, 101, 51, 101); // abajo
        g.drawLine(51, 101, 51, 0); // derecha
        // Pintar el líquiso
        g.setColor(Color.BLUE);
        for (int i = 0; i < volumen; i++) {
            // Row i is painted at y = 100 - i, filling from the bottom up inside the border.
            // Volume 50 fills rows 51 to 100, and 100 fills rows 1 to 100.
            g.drawLine(1, 100 - i, 50, 100 - i);
        }
        
    }


    private void initComponents() {
        this.setLayout(new BorderLayout());
    }

    public boolean isLloviendo() {
        return this.lloviendo;
    }

    public void setLloviendo(boolean lloviendo) {
        this.lloviendo = lloviendo;
        // Iniciar la simulación
        if (lloviendo) {
            // Starting the rain also starts the simulation thread, unless one is already running,
            // and resets the intensity to LLOVIZNA.
            this.intensidad = LLOVIZNA;
            if (this.lluvia == null)
                this.lluvia = new Lluvia();
        } else {
            // Stopping resets the intensity to SECO but keeps the current volume.
            this.lluvia = null;
            this.intensidad = SECO;
        }

    }

    public int getVolumen() {
        return this.volumen;
    }

    private void setVolumen(int volumen) {
        this.volumen = volumen;
    }

    public String getIntensidad() {
        if (this.lloviendo) {
            switch (this.intensidad) {
                case LLOVIZNA:
                    return "Llovizna";
                case LLUVIA:
                    return "Luvia";
                case CHUBASCO:
                    return "Chubasco";
                case TORMENTA:
                    return "Tormenta";                    
                default:
                    return "";
            }
        }
        else
            return "Seco";
    }

    public void setIntensidad(int intensidad) {
        // Values outside 1 to 4, or any value while it is dry, are ignored.
        if(this.lloviendo && intensidad >= LLOVIZNA && intensidad <= TORMENTA)
            this.intensidad = intensidad;
        
    }
    /**
     * Subir un nivel la intensidad de la lluvia.
     */
    public void subirIntensidad() {
        if (this.lloviendo) {
            this.intensidad++;
            if (this.intensidad > TORMENTA) {
                this.intensidad = TORMENTA;
            }
        }
    }
    
    /**
     * Baja un nivel la intensidad de la lluvia.
     */
    public void bajarIntensidad() {
        if (this.lloviendo) {
            this.intensidad--;
            // Lowering the intensity stops at LLOVIZNA, so it cannot reach SECO while it is
            // raining.
            if (this.intensidad < LLOVIZNA) {
                this.intensidad = LLOVIZNA;
            }
        }
    }

    /**
     * Simulación de lluvia. En un Thread aparte, cada segundo, el nivel del
     * agua sube tantos píxeles como indique la intensidad. Esto se repite
     * mientras lloviendo sea verdadero.
     */
    private class Lluvia implements Runnable {

        private Thread thread;

        public Lluvia() {
            this.thread = new Thread(this);
            // Set here, before the thread starts, so its first pass already sees itself as lluvia.
            lluvia = this;
            this.thread.start();
        }

        @Override
        public void run() {
            // The loop rereads lloviendo and lluvia on every pass, so setting it to false, or a
            // newer simulation, ends this thread after at most one more sleep.
            while (lloviendo && lluvia == this) {
                if (getVolumen() <= 100) {
                    // Each tick adds the current intensity and caps at 100, so the level never
                    // overflows. For example, 98 with TORMENTA (4) becomes 100, not 102.
                    setVolumen(Math.min(getVolumen() + intensidad, 100));
                    repaint();
                }
                else
                    setVolumen(100);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(Pluviometro.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }

    }

}
