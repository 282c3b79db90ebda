/*
 * Builds KML map documents as plain strings, with coordinates always written longitude first. Two
 * public lists hold state between calls: addPonto appends "lon,lat,0" tuples to pontos, which
 * gera_linha later reads, and add_tag_ponto appends ready-made Placemark fragments to pontos_tag,
 * which gera_pontos2 later reads. Nothing removes entries after construction, so each later
 * gera_linha or gera_pontos2 call on the same instance includes every point added so far.
 * gera_poligono, gera_pontos and gera_ponto take their input as arguments and do not touch either
 * list.
 */
package com.dranoto.c7gps;

import java.util.ArrayList;

public class KMLUtils {

    /**
     * Track tuples in insertion order, each already formatted as "longitude,latitude,0" by
     * addPonto so gera_linha can copy them verbatim.
     */
    public ArrayList<String> pontos = new ArrayList<String>();
    /**
     * Complete Placemark fragments from add_tag_ponto; they carry no XML header and rely on the
     * styles and gx namespace that gera_pontos2 declares around them.
     */
    public ArrayList<String> pontos_tag = new ArrayList<String>();

    public KMLUtils() {
        pontos.clear();
    }

    /**
     * Returns a whole KML document holding one Polygon placemark built from the list. The list
     * must hold at least one point, because the first point is read again to close the ring; an
     * empty list makes get(0) throw. Three points A, B, C produce four coordinate lines: A, B, C,
     * A.
     */
    public String gera_poligono(ArrayList<GeotxtPoint> poligono) {
        String arquivo;
        arquivo= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">";

        arquivo += "<Document>";
        arquivo += "	<name>C7Campeiro_KML</name>";

        // The StyleMap switches between the two pushpin styles defined next, by the normal and
        // highlight keys; the placemark points at it through its styleUrl, so the ids here and
        // there must stay in step.
        arquivo += "	<StyleMap id=\"m_ylw-pushpin\">";
        arquivo += "		<Pair>";
        arquivo += "			<key>normal</key>";
        arquivo += "			<styleUrl>#s_ylw-pushpin</styleUrl>";
        arquivo += "		</Pair>";
        arquivo += "		<Pair>";
        arquivo += "			<key>highlight</key>";
        arquivo += "			<styleUrl>#s_ylw-pushpin_hl</styleUrl>";
        arquivo += "		</Pair>";
        arquivo += "	</StyleMap>";
        arquivo += "	<Style id=\"s_ylw-pushpin\">";
        arquivo += "		<IconStyle>";
        arquivo += "			<scale>1.1</scale>";
        arquivo += "			<Icon>";
        arquivo += "				<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>";
        arquivo += "			</Icon>";
        arquivo += "			<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>";
        arquivo += "		</IconStyle>";
        arquivo += "	</Style>";
        arquivo += "	<Style id=\"s_ylw-pushpin_hl\">";
        arquivo += "		<IconStyle>";
        arquivo += "			<scale>1.3</scale>";
        arquivo += "			<Icon>";
        arquivo += "				<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>";
        arquivo += "			</Icon>";
        arquivo += "			<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>";
        arquivo += "		</IconStyle>";
        arquivo += "	</Style>";

        arquivo += "	<Placemark>";
        arquivo += "		<name>POLI"+"</name>";
        arquivo += "		<styleUrl>#m_ylw-pushpin</styleUrl>";
        arquivo += "		<Polygon>";
        arquivo += "			<tessellate>1</tessellate>";
        arquivo += "			<outerBoundaryIs>";
        arquivo += "				<LinearRing>";
        arquivo += "					<coordinates>";
        // Each point becomes one "longitude,latitude,altitude" line, using the point's own
        // altitude, unlike the other generators here, which write a fixed 0.
        for (int n=0;n<poligono.size();n++) {
            arquivo += poligono.get(n).getLongitude()+","+poligono.get(n).getLatitude()+","+poligono.get(n).getAltitude()+"\n";
        }
        // repeat the first point to close the ring
        arquivo += poligono.get(0).getLongitude()+","+poligono.get(0).getLatitude()+","+poligono.get(0).getAltitude()+"\n";
        arquivo += "					</coordinates>";
        arquivo += "				</LinearRing>";
        arquivo += "			</outerBoundaryIs>";
        arquivo += "		</Polygon>";
        arquivo += "	</Placemark>";
        arquivo += "</Document>";
        arquivo += "</kml>";

        return arquivo;
    }

    /**
     * Renders pontos, in the order they were added, as one LineString placemark. With no points
     * added it still returns a full document whose coordinates element is empty. Both styles add a
     * LineStyle of width 3 so the track is drawn as a thick line.
     */
    public String gera_linha() {
        String arquivo;
        arquivo= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                "<kml xmlns=\"http://www.opengis.net/kml/2.2\" "+
                "xmlns:gx=\"http://www.google.com/kml/ext/2.2\" "+
                "xmlns:kml=\"http://www.opengis.net/kml/2.2\" "+
                "xmlns:atom=\"http://www.w3.org/2005/Atom\">";
        arquivo += "<Document>";
        arquivo += "	<name>C7Campeiro_KML</name>";

        arquivo += "	<Style id=\"s_ylw-pushpin_hl\">";
        arquivo += "		<IconStyle>";
        arquivo += "			<scale>1.3</scale>";
        arquivo += "			<Icon>";
        arquivo += "				<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>";
        arquivo += "			</Icon>";
        arquivo += "			<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>";
        arquivo += "		</IconStyle>";
        arquivo += "		<LineStyle>";
        arquivo += "			<color>ff0000ff</color>";
        arquivo += "			<width>3</width>";
        arquivo += "		</LineStyle>";
        arquivo += "	</Style>";

        arquivo += "	<Style id=\"s_ylw-pushpin\">";
        arquivo += "		<IconStyle>";
        arquivo += "			<scale>1.1</scale>";
        arquivo += "			<Icon>";
        arquivo += "				<href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href>";
        arquivo += "			</Icon>";
        arquivo += "			<hotSpot x=\"20\" y=\"2\" xunits=\"pixels\" yunits=\"pixels\"/>";
        arquivo += "		</IconStyle>";
        arquivo += "		<LineStyle>";
        arquivo += "			<color>ff0000ff</color>";
        arquivo += "			<width>3</width>";
        arquivo += "		</LineStyle>";
        arquivo += "	</Style>";

        arquivo += "	<StyleMap id=\"m_ylw-pushpin\">";
        arquivo += "		<Pair>";
        arquivo += "			<key>normal</key>";
        arquivo += "			<styleUrl>#s_ylw-pushpin</styleUrl>";
        arquivo += "		</Pair>";
        arquivo += "		<Pair>";
        arquivo += "			<key>highlight</key>";
        arquivo += "			<styleUrl>#s_ylw-pushpin_hl</styleUrl>";
        arquivo += "		</Pair>";
        arquivo += "	</StyleMap>";

        arquivo += "	<Placemark>";
        arquivo += "		<name>Trilha"+"</name>";
        arquivo += "		<styleUrl>#m_ylw-pushpin</styleUrl>";
        arquivo += "		<LineString>";
        arquivo += "			<tessellate>1</tessellate>";
        arquivo += "			<coordinates>";
        // Entries are already in KML tuple form, so they are appended unchanged, one per line.
        for (int n=0;n<pontos.size();n++)
            arquivo += pontos.get(n)+"\n";
        arquivo += "			</coordinates>";
        arquivo += "		</LineString>";
        arquivo += "	</Placemark>";
        arquivo += "</Document>";
        arquivo += "</kml>";
        return arquivo;
    }

    /**
     * Takes latitude first but stores longitude first, as KML expects, with altitude fixed at 0;
     * for example, addPonto("-29.7", "-53.8") stores "-53.8,-29.7,0". The strings are inserted as
     * given, with no parsing or range check.
     */
    public void addPonto(String latitude, String longitude) {
        String p;
        p = longitude+","+latitude+","+"0";
        pontos.add(p);
    }

    /**
     * Builds one Placemark with a LookAt camera and a ground-clamped Point at the given position,
     * named by nome, and queues it in pontos_tag. The fragment is only complete once gera_pontos2
     * wraps it in a document.
     */
    public void add_tag_ponto(String latitude, String longitude, String nome) {
        String p;
        p = "<Placemark>\n";
        p = p+ "			<name>"+nome+"</name>\n";
        p = p+ "			<LookAt>\n";
        p = p+ "				<longitude>"+longitude+"</longitude>\n";
        p = p+ "				<latitude>"+latitude+"</latitude>\n";
        p = p+ "				<altitude>0</altitude>\n";
        p = p+ "				<heading>-0.1587600992456673</heading>\n";
        p = p+ "				<tilt>0</tilt>\n";
        p = p+ "				<range>20648.23005002395</range>\n";
        p = p+ "				<altitudeMode>relativeToGround</altitudeMode>\n";
        p = p+ "				<gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode>\n";
        p = p+ "			</LookAt>\n";
        // Refers to the StyleMap id that gera_pontos2 declares, so fragments show the green circle
        // icon only inside that document.
        p = p+ "			<styleUrl>#msn_grn-circle</styleUrl>\n";
        p = p+ "			<Point>\n";
        p = p+ "				<altitudeMode>clampToGround</altitudeMode>\n";
        p = p+ "				<gx:altitudeMode>clampToSeaFloor</gx:altitudeMode>\n";
        p = p+ "				<coordinates>"+longitude+","+latitude+",0"+"</coordinates>\n";
        p = p+ "			</Point>\n";
        p = p+ "</Placemark>\n";
        pontos_tag.add(p);
    }

    /**
     * Concatenates the strings in list order with no separator; an empty list yields "".
     */
    public String join_tags(ArrayList<String> tags) {
        String tt;
        tt = "";
        for (int n=0;n<tags.size();n++)
            tt = tt + tags.get(n);
        return tt;
    }

    /**
     * Returns "" instead of a document when the list is null or empty. Otherwise it writes a KML
     * 2.0 document whose LookAt camera is centred on the first point, followed by one Placemark
     * per point, named by getDescricao.
     */
    public String gera_pontos(ArrayList<GeotxtPoint> poligono) {
        String arquivo;

        if (poligono==null) return"";
        if (poligono.size()==0) return"";

        arquivo = "<?xml version='1.0' encoding='UTF-8' ?><kml xmlns='http://earth.google.com/kml/2.0'>";
        arquivo = arquivo + "<Document><LookAt>";
        arquivo = arquivo +  "<longitude>" + poligono.get(0).getLongitude()+"</longitude>";
        arquivo = arquivo +  "<latitude>" + poligono.get(0).getLatitude()+"</latitude>";
        arquivo = arquivo +  "<range>5000</range><tilt>0</tilt><heading>0</heading></LookAt>";
        arquivo = arquivo +  "<visibility>1</visibility>";
        // Every point gets the same inline icon style and altitude 0, whatever altitude the point
        // itself carries.
        for (GeotxtPoint aPoligono : poligono) {
            arquivo = arquivo +  "<Placemark>" + "<description>" + "</description>" + "<name>" + aPoligono.getDescricao() +"</name>" + "<Style>" + "<IconStyle><Icon><href>root://icons/palette-4.png</href><y>128</y><w>32</w><h>32</h></Icon></IconStyle>" + "</Style>" + "<Point><extrude>1</extrude><altitudeMode>relativeToGround</altitudeMode>" + "<coordinates>" + aPoligono.getLongitude() + "," + aPoligono.getLatitude() + "," + "0" + "</coordinates></Point>" + "</Placemark>";
        }
        arquivo = arquivo + "</Document></kml>";

        return arquivo;
    }

        /**
         * Wraps every queued pontos_tag fragment in a Folder, in insertion order, after declaring
         * the green circle styles those fragments reference. Unlike the other generators, each
         * line ends with a newline. With no fragments added it returns a document holding an empty
         * folder.
         */
        public String gera_pontos2() {
            String arquivo;

            arquivo= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
                    "<kml xmlns=\"http://www.opengis.net/kml/2.2\" "+
                    "xmlns:gx=\"http://www.google.com/kml/ext/2.2\" "+
                    "xmlns:kml=\"http://www.opengis.net/kml/2.2\" "+
                    "xmlns:atom=\"http://www.w3.org/2005/Atom\">\n";
            arquivo += "<Document>\n";
            arquivo += "	<name>KmlFile</name>\n";
            arquivo += "	<Style id=\"sn_grn-circle\">\n";
            arquivo += "		<IconStyle>\n";
            arquivo += "			<scale>1.1</scale>\n";
            arquivo += "			<Icon>\n";
            arquivo += "				<href>http://maps.google.com/mapfiles/kml/paddle/grn-circle.png</href>\n";
            arquivo += "			</Icon>\n";
            arquivo += "			<hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n";
            arquivo += "		</IconStyle>\n";
            arquivo += "		<ListStyle>\n";
            arquivo += "			<ItemIcon>\n";
            arquivo += "				<href>http://maps.google.com/mapfiles/kml/paddle/grn-circle-lv.png</href>\n";
            arquivo += "			</ItemIcon>\n";
            arquivo += "		</ListStyle>\n";
            arquivo += "	</Style>\n";
            arquivo += "	<Style id=\"sh_grn-circle\">\n";
            arquivo += "		<IconStyle>\n";
            arquivo += "			<scale>1.3</scale>\n";
            arquivo += "			<Icon>\n";
            arquivo += "				<href>http://maps.google.com/mapfiles/kml/paddle/grn-circle.png</href>\n";
            arquivo += "			</Icon>\n";
            arquivo += "			<hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>\n";
            arquivo += "		</IconStyle>\n";
            arquivo += "		<ListStyle>\n";
            arquivo += "			<ItemIcon>\n";
            arquivo += "				<href>http://maps.google.com/mapfiles/kml/paddle/grn-circle-lv.png</href>\n";
            arquivo += "			</ItemIcon>\n";
            arquivo += "		</ListStyle>\n";
            arquivo += "	</Style>\n";
            // This id must match the styleUrl written by add_tag_ponto; the normal and highlight
            // pairs select the 1.1 and 1.3 scaled icons defined above.
            arquivo += "	<StyleMap id=\"msn_grn-circle\">\n";
            arquivo += "		<Pair>\n";
            arquivo += "			<key>normal</key>\n";
            arquivo += "			<styleUrl>#sn_grn-circle</styleUrl>\n";
            arquivo += "		</Pair>\n";
            arquivo += "		<Pair>\n";
            arquivo += "			<key>highlight</key>\n";
            arquivo += "			<styleUrl>#sh_grn-circle</styleUrl>\n";
            arquivo += "		</Pair>\n";
            arquivo += "	</StyleMap>\n";
            arquivo += "	<Folder>\n";
            arquivo += "		<name>Projeto</name>\n";
            arquivo += "		<open>1</open>\n";
            for (int n = 0; n < pontos_tag.size(); n++) {
                arquivo += pontos_tag.get(n) + "\n";
            }
            arquivo += "	</Folder>\n";
            arquivo += "</Document>\n";
            arquivo += "</kml>\n";
            return arquivo;
        }

        /**
         * Returns a standalone document for one arrow-styled point named by tag, with coordinates
         * built as "longitude,latitude,0". It reads and changes neither list, so calls are
         * independent of any points added earlier.
         */
        public String gera_ponto(String latitude, String longitude, String tag) {
            String coord;
            String arquivo;
            coord = longitude+","+latitude+","+"0";
            arquivo= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                    "<kml xmlns=\"http://www.opengis.net/kml/2.2\" "+
                    "xmlns:gx=\"http://www.google.com/kml/ext/2.2\" "+
                    "xmlns:kml=\"http://www.opengis.net/kml/2.2\" "+
                    "xmlns:atom=\"http://www.w3.org/2005/Atom\">";
            arquivo += "<Document>";
            arquivo += "	<name>C7Campeiro_KML</name>";
            arquivo += "	<StyleMap id=\"m_ylw-pushpin\">";
            arquivo += "		<Pair>";
            arquivo += "			<key>normal</key>";
            arquivo += "			<styleUrl>#s_ylw-pushpin</styleUrl>";
            arquivo += "		</Pair>";
            arquivo += "		<Pair>";
            arquivo += "			<key>highlight</key>";
            arquivo += "			<styleUrl>#s_ylw-pushpin_hl</styleUrl>";
            arquivo += "		</Pair>";
            arquivo += "	</StyleMap>";
            arquivo += "	<Style id=\"s_ylw-pushpin_hl\">";
            arquivo += "		<IconStyle>";
            arquivo += "			<color>ff0000ff</color>";
            arquivo += "			<scale>1.18182</scale>";
            arquivo += "			<Icon>";
            arquivo += "				<href>http://maps.google.com/mapfiles/kml/shapes/arrow.png</href>";
            arquivo += "			</Icon>";
            arquivo += "			<hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>";
            arquivo += "		</IconStyle>";
            arquivo += "		<ListStyle>";
            arquivo += "		</ListStyle>";
            arquivo += "	</Style>";
            arquivo += "	<Style id=\"s_ylw-pushpin\">";
            arquivo += "		<IconStyle>";
            arquivo += "			<color>ff0000ff</color>";
            arquivo += "			<Icon>";
            arquivo += "				<href>http://maps.google.com/mapfiles/kml/shapes/arrow.png</href>";
            arquivo += "			</Icon>";
            arquivo += "			<hotSpot x=\"32\" y=\"1\" xunits=\"pixels\" yunits=\"pixels\"/>";
            arquivo += "		</IconStyle>";
            arquivo += "		<ListStyle>";
            arquivo += "		</ListStyle>";
            arquivo += "	</Style>";
            // The LookAt centres the camera on the same position as the Point, so opening the file
            // frames the marker.
            arquivo += "	<Placemark>";
            arquivo += "		<name>"+tag+"</name>";
            arquivo += "		<LookAt>";
            arquivo += "			<longitude>"+longitude+"</longitude>";
            arquivo += "			<latitude>"+latitude+"</latitude>";
            arquivo += "			<altitude>0</altitude>";
            arquivo += "			<heading>1.067835126930114e-11</heading>";
            arquivo += "			<tilt>0</tilt>";
            arquivo += "			<range>440.245720120598</range>";
            arquivo += "			<gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode>";
            arquivo += "		</LookAt>";
            arquivo += "		<styleUrl>#m_ylw-pushpin</styleUrl>";
            arquivo += "		<Point>";
            arquivo += "			<coordinates>"+coord+"</coordinates>";
            arquivo += "		</Point>";
            arquivo += "	</Placemark>";
            arquivo += "</Document>";
            arquivo += "</kml>";
            return arquivo;
        }
    }
