/*
 * JUnit 5 tests that drive a Pluviometro through its public methods. They check that rain raises
 * the volume by the intensity at each step up to 100, and that the level stays put once rain
 * stops. They also check the painted image and that the intensity changes only while it rains,
 * within LLOVIZNA to TORMENTA. Each test that starts rain stops it in a finally block, so no
 * simulation keeps running after the test, and esperarVolumen polls the getter to wait for the
 * level.
 */
package es.symenex.swing.pluviometro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class PluviometroTest {

    /**
     * Color.getRGB includes an opaque alpha, as BufferedImage.getRGB does for TYPE_INT_RGB, so the
     * two can be compared directly.
     */
    private static final int NEGRO = Color.BLACK.getRGB();
    private static final int AZUL = Color.BLUE.getRGB();

    /**
     * Sondea el volumen hasta que llega a minimo o vence el plazo. Devuelve los
     * valores distintos que ha ido viendo, en orden.
     */
    private static List<Integer> esperarVolumen(Pluviometro pluviometro, int minimo, long plazo)
            throws InterruptedException {
        List<Integer> vistos = new ArrayList<>();
        long fin = System.currentTimeMillis() + plazo;
        while (System.currentTimeMillis() < fin) {
            int volumen = pluviometro.getVolumen();
            // Only changes are kept: readings 1, 1, 5, 5, 9 give [1, 5, 9].
            if (vistos.isEmpty() || vistos.get(vistos.size() - 1) != volumen) {
                vistos.add(volumen);
            }
            // When the level is reached it is the last value in the list. If the time limit runs
            // out, the method returns without failing and the caller's assertions decide.
            if (volumen >= minimo) {
                break;
            }
            Thread.sleep(20);
        }
        return vistos;
    }

    @Test
    public void dibujaElBordeYTantasFilasAzulesComoVolumen() throws InterruptedException {
        Pluviometro pluviometro = new Pluviometro();
        try {
            pluviometro.setLloviendo(true);
            pluviometro.setIntensidad(Pluviometro.CHUBASCO);
            esperarVolumen(pluviometro, 4, 5000);
        } finally {
            pluviometro.setLloviendo(false);
        }
        int volumen = pluviometro.getVolumen();
        assertTrue(volumen >= 4);
        // Parada la lluvia, el nivel se queda donde estaba.
        Thread.sleep(1500);
        assertEquals(volumen, pluviometro.getVolumen());

        // The border takes column 0, column 51 and row 101. The fill rises from row 100 one row
        // per unit: with a volume of 4, rows 100 to 97 are blue and row 96 is not.
        BufferedImage imagen = new BufferedImage(52, 102, BufferedImage.TYPE_INT_RGB);
        pluviometro.paint(imagen.getGraphics());
        for (int y = 0; y <= 101; y++) {
            assertEquals(NEGRO, imagen.getRGB(0, y));
            assertEquals(NEGRO, imagen.getRGB(51, y));
        }
        for (int x = 0; x <= 51; x++) {
            assertEquals(NEGRO, imagen.getRGB(x, 101));
        }
        for (int x = 1; x <= 50; x++) {
            for (int y = 100; y > 100 - volumen; y--) {
                assertEquals(AZUL, imagen.getRGB(x, y));
            }
            assertNotEquals(AZUL, imagen.getRGB(x, 100 - volumen));
        }
    }

    @Test
    public void laLluviaSubeElNivelPorSuIntensidadHasta100() throws InterruptedException {
        // Varios pluviómetros a la vez: la primera pasada de cada uno ya suma LLOVIZNA.
        Pluviometro[] pluviometros = new Pluviometro[20];
        Pluviometro pluviometro = null;
        Pluviometro doble = new Pluviometro();
        try {
            for (int i = 0; i < pluviometros.length; i++) {
                pluviometros[i] = new Pluviometro();
                pluviometros[i].setLloviendo(true);
            }
            // Encender dos veces, o apagar y volver a encender, deja una sola simulación.
            doble.setLloviendo(true);
            doble.setLloviendo(true);
            Thread.sleep(500);
            for (Pluviometro otro : pluviometros) {
                // Twenty simulations at once each reach exactly 1 in 500 ms.
                assertEquals(1, otro.getVolumen());
            }
            // A second call with true must not add another step, which would make this 2.
            assertEquals(1, doble.getVolumen());
            pluviometro = pluviometros[0];
            assertTrue(pluviometro.isLloviendo());

            pluviometro.setIntensidad(Pluviometro.TORMENTA);
            List<Integer> esperados = new ArrayList<>();
            // With TORMENTA equal to 4 this gives 1, 5, 9 … 97. The next step would reach 101, so
            // the list ends at the cap of 100.
            for (int volumen = 1; volumen < 100; volumen += Pluviometro.TORMENTA) {
                esperados.add(volumen);
            }
            esperados.add(100);
            assertEquals(esperados, esperarVolumen(pluviometro, 100, 40000));
            // While it is still raining, the level must stay at 100.
            Thread.sleep(1500);
            assertEquals(100, pluviometro.getVolumen());
            doble.setLloviendo(false);
            int volumen = doble.getVolumen();
            doble.setLloviendo(true);
            Thread.sleep(2500);
            // After a stop and a restart the level resumes from where it froze, and exactly three
            // units are expected after 2.5 s.
            assertEquals(volumen + 3, doble.getVolumen());
        } finally {
            doble.setLloviendo(false);
            for (Pluviometro otro : pluviometros) {
                if (otro != null) {
                    otro.setLloviendo(false);
                }
            }
        }
        assertFalse(pluviometro.isLloviendo());
        // Once rain stops, the name goes back to Seco.
        assertEquals("Seco", pluviometro.getIntensidad());
    }

    @Test
    public void laIntensidadSoloCambiaMientrasLlueveYDe1A4() {
        Pluviometro pluviometro = new Pluviometro();
        pluviometro.setIntensidad(Pluviometro.CHUBASCO);
        // Setting the intensity before it rains has no effect.
        assertEquals("Seco", pluviometro.getIntensidad());
        try {
            pluviometro.setLloviendo(true);
            assertEquals("Llovizna", pluviometro.getIntensidad());
            String[] nombres = {"Llovizna", "Luvia", "Chubasco", "Tormenta"};
            for (int intensidad = Pluviometro.LLOVIZNA; intensidad <= Pluviometro.TORMENTA; intensidad++) {
                pluviometro.setIntensidad(intensidad);
                assertEquals(nombres[intensidad - 1], pluviometro.getIntensidad());
            }
            // While it rains, SECO and the out-of-range value 5 are both ignored, so the last
            // valid value stays.
            pluviometro.setIntensidad(Pluviometro.SECO);
            assertEquals("Tormenta", pluviometro.getIntensidad());
            pluviometro.setIntensidad(5);
            assertEquals("Tormenta", pluviometro.getIntensidad());
        } finally {
            pluviometro.setLloviendo(false);
        }
        // After the rain stops, setting the intensity is ignored again.
        pluviometro.setIntensidad(Pluviometro.LLUVIA);
        assertEquals("Seco", pluviometro.getIntensidad());
    }

    @Test
    public void subirParaEnTormentaYBajarEnLlovizna() {
        Pluviometro pluviometro = new Pluviometro();
        // Stepping up does nothing while it is dry.
        pluviometro.subirIntensidad();
        assertEquals("Seco", pluviometro.getIntensidad());
        try {
            pluviometro.setLloviendo(true);
            // Starting from Llovizna, the fourth press stays at Tormenta.
            for (String nombre : new String[] {"Luvia", "Chubasco", "Tormenta", "Tormenta"}) {
                pluviometro.subirIntensidad();
                assertEquals(nombre, pluviometro.getIntensidad());
            }
            // Stepping down stops at Llovizna and never reaches Seco while it rains.
            for (String nombre : new String[] {"Chubasco", "Luvia", "Llovizna", "Llovizna"}) {
                pluviometro.bajarIntensidad();
                assertEquals(nombre, pluviometro.getIntensidad());
            }
        } finally {
            pluviometro.setLloviendo(false);
        }
        // After the rain stops, stepping down leaves the name at Seco.
        pluviometro.bajarIntensidad();
        assertEquals("Seco", pluviometro.getIntensidad());
    }
}
