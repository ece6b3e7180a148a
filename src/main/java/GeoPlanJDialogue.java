/*
 * Modal dialog in which the user types point names. One free point is created in the figure for
 * each name, at random coordinates inside the Xmin–Xmax and Ymin–Ymax range. Only POINTSLIBRES
 * builds controls. Ok, or Enter in the text field, creates the points and closes the dialog.
 * Cancel only closes it. R and Aide leave it open and set val to 3 or 2.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// la boite de dialogue modale pour la création de points

class GeoPlanJDialogue extends Dialog implements ActionListener
{
int val;
TextField textBox;
static public final int POINTSLIBRES=0;
static public final int POINTREPEREPLAN=1;
GeoPlanJFigure fig;



GeoPlanJDialogue(Frame f,String titre,int typeDialogue,GeoPlanJFigure figure)
{
super(f, titre, true);
val=0;
fig=figure;
switch(typeDialogue)
	{
	case POINTSLIBRES:
		{
		setSize(400,100);
		Panel p1=new Panel();
		p1.add(new Label("Nom des points :"));
		textBox=new TextField("",16);
		textBox.addActionListener(this);
		p1.add(textBox);
		Button boutonrappel=new Button("R");
		boutonrappel.setActionCommand("Rappel");
		boutonrappel.addActionListener(this);
		p1.add(boutonrappel);
		add("North",p1);

		Panel p2=new Panel();

		Button boutonhelp=new Button("Aide");
		boutonhelp.setActionCommand("Help");
		boutonhelp.addActionListener(this);
		p2.add(boutonhelp);

		Button boutoncancel=new Button("Annuler");
		boutoncancel.setActionCommand("Cancel");
		boutoncancel.addActionListener(this);
		p2.add(boutoncancel);

		Button boutonok=new Button("Ok");
		boutonok.setActionCommand("Ok");
		boutonok.addActionListener(this);
		p2.add(boutonok);

		add("South",p2);
		pack();
		};
		break;
	
	case POINTREPEREPLAN:
	default:
		{
		};
		break;
	};
};  

public void actionPerformed(ActionEvent e)
{
String commande;
commande=e.getActionCommand();
if (commande.equals("Ok"))
	{
	creePoints(textBox.getText());

	dispose();
	return;
	};
if (commande.equals("Rappel"))
	{
	val=3;
	return;
	};
if (commande.equals("Help"))
	{
	val=2;
	return;
	};
if (commande.equals("Cancel"))
	{
	dispose();
	return;
	};
// Reached on Enter in the text field. An AWT TextField with no action command set reports its own
// text, so that text is passed on.
creePoints(commande);
dispose();
return;
}

void creePoints(String s)
{
GeoPlanJObjet[] antecedents;
GeoPlanJObjet objet;
String nompt;
// Splits the input into successive names: "AB'C12" yields "A", then "B'", then "C12". The loop
// stops at an empty remainder or at a name that starts with a quote, and anything after it is
// dropped.
while((! "".equals(s))&&((nompt=point(s))!=null))
	{
	antecedents=new GeoPlanJObjet[3];
	objet=antecedents[0]=new GeoPlanJNombre("",new GeoPlanJObjet[0],100,0,fig);
	((GeoPlanJNombre) objet).valeur=fig.Xmax-(Math.random()*(fig.Xmax-fig.Xmin));
	objet=antecedents[1]=new GeoPlanJNombre("",new GeoPlanJObjet[0],100,0,fig);
	((GeoPlanJNombre) objet).valeur=fig.Ymax-(Math.random()*(fig.Ymax-fig.Ymin));
	antecedents[2]=fig.roxy;
	objet=fig.ajouteObjet(new GeoPlanJPoint(nompt,antecedents,0,2,fig,0));
	((GeoPlanJPoint) objet).particularitesParDefaut();
	// The first point created becomes the keyboard-active free object when none is set yet.
	if (fig.objetLibreActifAuClavier==null)
		fig.objetLibreActifAuClavier=objet;
	s=s.substring(nompt.length(),s.length());
	}
}

// nom du premier point : une lettre, un prime eventuel puis des chiffres
String point(String s)
{
// The caller passes a non-empty string, so charAt(0) is always in range here.
char c;
c=s.charAt(0);
if (c=='\'')return(null);
if (c=='\"')return(null);
int i=1;
// Reading past the end throws, which ends the scan with i equal to the string length; "C12"
// therefore returns the whole string.
try 
	{
	c=s.charAt(i);
	if ((c=='\'')||(c=='\"'))
		{
		i++;
		c=s.charAt(i);
		}
	while ((c<='9')&&(c>='0'))
		{
		i++;
		c=s.charAt(i);
		}
	}
catch(Exception e)
	{
	}
return(s.substring(0,i));
}

}
