/*
 * Unit-tests the helper classes without any screen. GeoUtils is checked for conversion between
 * degrees and UTM, degree formatting, and area, perimeter and distance. KMLUtils is checked for
 * the output of points, polygons, lines and tags. FileUtils, FileUtils2 and GeotxtUtils are
 * checked for naming, writing and reading files in a temporary folder.
 */
package com.dranoto.c7gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    GeoUtils geo = new GeoUtils();
    FileUtils files = new FileUtils();

    /**
     * The corners of a 100 m square, listed in order round it; the N and E arrays pair up index by
     * index.
     */
    static final double[] SQUARE_N = { 6700000, 6700000, 6700100, 6700100 };
    static final double[] SQUARE_E = { 200000, 200100, 200100, 200000 };

    @Test
    public void utmOnTheCentralMeridianIsTheScaledMeridianArcAndConvertsBack() {
        double[] utm = geo.decimalUTM(-30, -51);
        assertEquals(6681214.65, utm[0], 1); // 10,000,000 - 0.9996 x the WGS84 arc to 30 degrees
        // -51° is the central meridian of its zone, so the easting is exactly the 500000 m false
        // easting.
        assertEquals(500000, utm[1], 0.001);

        utm = geo.decimalUTM(-29.75, -53.75);
        // utmDecimal takes easting, northing and a longitude, and returns latitude then longitude,
        // here back to within a millionth of a degree.
        double[] back = geo.utmDecimal(utm[1], utm[0], -53.75);
        assertEquals(-29.75, back[0], 1e-6);
        assertEquals(-53.75, back[1], 1e-6);
    }

    @Test
    public void geoToGrauWritesDegreesMinutesSecondsAndTheHemisphere() {
        assertEquals("23º 30' 0'' S", geo.geoToGrau(-23.5, "S", "N"));
        // 30.1234 minutes is 30 minutes plus 0.1234 × 60 = 7.404 seconds. A positive value takes
        // the second letter, E, and this output has no space before the letter, unlike the S case.
        assertEquals("120º 30' 7.404''E", geo.geoToGrau(120 + 30.1234 / 60, "W", "E"));
        // format applies the pattern, so 1234.5678 rounds to 1234.57.
        assertEquals("1234.57", geo.format(1234.5678, "####.##"));
    }

    @Test
    public void areaPerimeterAndDistanceOfASquare() {
        // calculaAreaUTM takes northings first and returns hectares. The same square listed in the
        // opposite direction still gives a positive 1.
        assertEquals(1, geo.calculaAreaUTM(SQUARE_N, SQUARE_E), 1e-9);
        assertEquals(1, geo.calculaAreaUTM(new double[] { 6700100, 6700100, 6700000, 6700000 },
                new double[] { 200000, 200100, 200100, 200000 }), 1e-9); // the other way round
        // Perimeter and distance take eastings first. The perimeter closes the ring, 4 × 100 m,
        // while the distance runs only from the first point to the last, 3 × 100 m, and a single
        // point gives 0.
        assertEquals(400, geo.calculaPerimetroUTM(SQUARE_E, SQUARE_N), 1e-9);
        assertEquals(300, geo.calculaDistanciaUTM(SQUARE_E, SQUARE_N), 1e-9);
        assertEquals(0, geo.calculaDistanciaUTM(new double[] { 1 }, new double[] { 1 }), 0);
        // distancia_pontos is a straight line, here the hypotenuse of a 3-4-5 triangle.
        assertEquals(5, geo.distancia_pontos(0, 0, 3, 4), 0);
    }

    static GeotxtPoint point(double latitude, double longitude, String descricao) {
        GeotxtPoint point = new GeotxtPoint();
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        point.setAltitude(100);
        point.setDescricao(descricao);
        return point;
    }

    @Test
    public void kmlOfPointsPolygonLineAndTags() {
        KMLUtils kml = new KMLUtils();
        // Both null and an empty list give an empty string rather than an empty KML document.
        assertEquals("", kml.gera_pontos(null));
        assertEquals("", kml.gera_pontos(new ArrayList<>()));
        ArrayList<GeotxtPoint> points = new ArrayList<>(Arrays.asList(point(-29.75, -53.75, "a"), point(-29.76, -53.76, "b")));
        String pontos = kml.gera_pontos(points);
        assertTrue(pontos.contains("<longitude>-53.75</longitude><latitude>-29.75</latitude>"));
        assertTrue(pontos.contains("<name>b</name>"));
        assertTrue(pontos.contains("<coordinates>-53.76,-29.76,0</coordinates>"));
        assertTrue(pontos.endsWith("</Document></kml>"));

        // The polygon repeats the first point at the end to close its ring and writes the altitude
        // as a double, while point coordinates use 0.
        assertTrue(kml.gera_poligono(points).contains("<coordinates>-53.75,-29.75,100.0\n-53.76,-29.76,100.0\n-53.75,-29.75,100.0\n"));

        // addPonto and add_tag_ponto take latitude before longitude, as strings. They build up in
        // this KMLUtils instance until gera_linha or gera_pontos2 writes them out.
        kml.addPonto("-29.75", "-53.75");
        kml.addPonto("-29.76", "-53.76");
        String linha = kml.gera_linha();
        assertTrue(linha.contains("<LineString>"));
        assertTrue(linha.contains("-53.75,-29.75,0\n-53.76,-29.76,0\n"));

        kml.add_tag_ponto("-29.75", "-53.75", "marco");
        String tags = kml.gera_pontos2();
        assertTrue(tags.contains("<name>marco</name>"));
        assertTrue(tags.contains("<coordinates>-53.75,-29.75,0</coordinates>"));
        assertTrue(tags.contains("<StyleMap id=\"msn_grn-circle\">"));

        String one = kml.gera_ponto("-29.75", "-53.75", "sede");
        assertTrue(one.contains("<name>sede</name>"));
        assertTrue(one.contains("<coordinates>-53.75,-29.75,0</coordinates>"));
    }

    @Test
    public void fileNamesGetTheirExtensionOnceAndLoseIt() {
        // A name without the extension gets it, and a name that already ends with it is left as it
        // is.
        assertEquals("pontos.txt", files.formataNomeArq("pontos", ".txt"));
        assertEquals("pontos.txt", files.formataNomeArq("pontos.txt", ".txt"));
        assertEquals("ab.txt", files.formataNomeArq("ab", ".txt"));
        assertEquals("area", files.tiraExtensao("area.txt", ".txt"));
        // Stripping the extension from a name that is only the extension gives null, not an empty
        // string.
        assertNull(files.tiraExtensao(".txt", ".txt"));
    }

    @Test
    public void filesAreAppendedOrRewrittenAndReadWithoutShortLines() throws Exception {
        String path = folder.getRoot() + "/p.txt";
        // true appends. The second write adds a line holding only "x", which lerArquivo with 5
        // leaves out as a short line.
        files.escreveArquivo(path, "-29.75,-53.75,1,2,3,a\n", true);
        files.escreveArquivo(path, "x\n-29.76,-53.76,1,2,3,b\n", true);
        assertEquals(Arrays.asList("-29.75,-53.75,1,2,3,a", "-29.76,-53.76,1,2,3,b"), files.lerArquivo(path, 5));
        ArrayList<GeotxtPoint> read = new GeotxtUtils().lerGeoTxt(path, 5);
        assertEquals(-53.76, read.get(1).getLongitude(), 0);
        assertEquals("b", read.get(1).getDescricao());
        // false rewrites the file, leaving only the new line.
        files.escreveArquivo(path, "-29.77,-53.77,1,2,3,c\n", false);
        assertEquals(1, files.lerArquivo(path, 5).size());
        // A missing file reads as null, not as an empty list.
        assertNull(files.lerArquivo(folder.getRoot() + "/none.txt", 5));

        folder.newFile("p.kml");
        // p.kml is left out of the list.
        assertEquals(Arrays.asList("p.txt"), files.getNomesArquivos(folder.getRoot().getPath()));
        Activity_Calculos.nomearq = "p.txt";
        // FileUtils2 also lists the static Activity_Calculos.nomearq, so p.txt appears twice, and
        // alone when the folder does not exist. FileUtils gives an empty list for the missing
        // folder.
        assertEquals(Arrays.asList("p.txt", "p.txt"), FileUtils2.getNomesArquivos(folder.getRoot().getPath()));
        assertEquals(Arrays.asList("p.txt"), FileUtils2.getNomesArquivos(new File(folder.getRoot(), "none").getPath()));
        assertEquals(Arrays.asList(), files.getNomesArquivos(new File(folder.getRoot(), "none").getPath()));
    }

    @Test
    public void aFileThatCannotBeOpenedIsNotWritten() {
        // The parent folder "none" is never created, so neither writer can open the file, and both
        // leave it absent without throwing.
        String path = folder.getRoot() + "/none/p.txt";
        new FileUtils().escreveArquivo(path, "-29.75,-53.75,1,2,3,a\n", true);
        new FileUtils2().escreveArquivo(path, "-29.75,-53.75,1,2,3,a\n", true);
        assertFalse(new File(path).exists());
    }
}
