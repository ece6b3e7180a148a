/*
 * Starts applets through the shared host with various parameters and checks the resulting state.
 * The tests cover the default figure, figure text from a file or a parameter, background colours
 * and a tiled background image, the time number that follows the clock, and the applet's info
 * strings.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// l'applet demarre dans son hote, avec ses parametres
class DemarrageTest extends Hote
	{
	@Test
	void figureParDefautRoxyEnRougeAjusteeALApplet() throws Exception
		{
		GeoPlanJ a=applet();
		assertEquals("Figure finie",a.tagEnCours);
		// 300 pixels for 10 units gives 30.
		assertEquals(30,a.figure.uoxy.valeur,1e-9); // 300 pixels pour Ymax-Ymin=10
		// Row 150 is the middle of the 300-pixel height, where the x axis runs.
		assertEquals(0xff0000,pixel(image(a),100,150)); // l'axe des abscisses
		}

	@Test
	void fichierDuCodeBase() throws Exception
		{
		GeoPlanJ a=applet("fichier=exemple.txt");
		assertEquals("Figure finie",a.tagEnCours);
		assertEquals(4,valeur(a,"e"),1e-9);
		assertTrue(a.commentaires.startsWith("Le triangle ABC"));
		assertNotEquals("Figure finie",applet("fichier=absent.txt").tagEnCours); // "Erreur dans la figure !"
		}

	@Test
	void texteDeLaFigure() throws Exception
		{
		GeoPlanJ a=applet(figure("A point libre de coordonnées (1, 2) dans le repère Roxy"));
		// 200 + 1*30 and 150 - 2*30.
		assertEquals(230,point(a,"A").x,1e-9);
		assertEquals(90,point(a,"A").y,1e-9);
		}

	@Test
	void couleursDuFond() throws Exception
		{
		assertEquals(Color.yellow,applet("couleurDuFond=jaune").getBackground());
		assertEquals(Color.red,applet("BackColor=16711680").getBackground());
		// A value that is not a number leaves the background white.
		assertEquals(Color.white,applet("BackColor=abc").getBackground());
		}

	@Test
	void imageDuFondCarreleeDesLeDebut(@TempDir Path codeBase) throws Exception
		{
		Files.copy(new File("codebase/GeoPlan2").toPath(),codeBase.resolve("GeoPlan2"));
		BufferedImage carreau=new BufferedImage(8,8,BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g=carreau.getGraphics();
		g.setColor(Color.orange);
		g.fillRect(0,0,4,4);
		ImageIO.write(carreau,"png",codeBase.resolve("fond.png").toFile());
		GeoPlanJ a=(GeoPlanJ)page(codeBase.toUri().toURL(),"fond=fond.png").applets.get(0);
		assertEquals(8,a.largeurDuFond);
		// The background repeats every 8 pixels, and 394 mod 8 is 2, so pixel (394, 2) falls in
		// the orange 4x4 corner of the tile.
		assertEquals(Color.orange.getRGB()&0xffffff,pixel(a.figure.offscreen[2],394,2));
		// The timeout keeps a missing image from hanging the test.
		GeoPlanJ b=assertTimeoutPreemptively(Duration.ofSeconds(20),()->(GeoPlanJ)page(codeBase.toUri().toURL(),"fond=absent.png").applets.get(0));
		assertEquals(0xffffff,pixel(b.figure.offscreen[2],394,2)); // pas d'image : le fond seul
		}

	@Test
	void leTempsSuitLHorloge() throws Exception
		{
		GeoPlanJ a=applet();
		Thread.sleep(200);
		// time holds seconds since the epoch, to within half a second.
		assertEquals(System.currentTimeMillis()/1000.,a.figure.time.valeur,0.5);
		Thread fil=a.fred;
		// After stop, the thread must end within a second.
		a.stop(); // un clic l'appelle, puis start()
		fil.join(1000);
		assertFalse(fil.isAlive());
		}

	@Test
	void informations() throws Exception
		{
		GeoPlanJ a=applet();
		assertTrue(a.getAppletInfo().startsWith("GéoPlan pour JAVA"));
		assertEquals("fichier",a.getParameterInfo()[0][0]);
		}
	}
