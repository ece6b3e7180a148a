/*
 * Adds one labelled item to the popup and registers the applet as its action listener.
 */
import java.awt.MenuItem;
import java.awt.PopupMenu;

// le menu surgissant de l'applet : GeoPlanJ.actionPerformed repond a ses commandes

class GeoPlanJMenuSurgissant
	{
	GeoPlanJMenuSurgissant(PopupMenu popup, GeoPlanJ applet)
		{
		MenuItem item=new MenuItem("Point libre dans le plan");
		item.addActionListener(applet);
		popup.add(item);
		}
	}
