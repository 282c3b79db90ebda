/*
 * Checks that each Menu button starts its screen, that both Sair and the back key finish Menu, and
 * that Info finishes on Voltar.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuOpensEachScreenAndSairOrBackCloseIt() {
        Phone.grant();
        Menu menu = Phone.launch();
        Object[][] buttons = { { "Coleta", Activity_Coleta.class }, { "Trajeto", Activity_Trajeto.class },
                { "Satélites", Activity_Satelites.class }, { "Cálculos", Activity_Calculos.class },
                { "Info", Activity_Info.class } };
        for (Object[] button : buttons) {
            Phone.tap(menu, (String) button[0]);
            // getNextStartedActivity takes each intent off the queue, so every tap is matched with
            // its own start.
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        Phone.tap(menu, "Sair");
        assertTrue(menu.isFinishing());

        // Clears the finishing flag that Sair set, so the back press is checked on its own.
        shadowOf(menu).resetIsFinishing();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void infoClosesOnVoltar() {
        Phone.grant();
        Activity_Info info = Phone.open(Phone.launch(), "Info");
        Phone.tap(info, "Voltar");
        assertTrue(info.isFinishing());
    }
}
