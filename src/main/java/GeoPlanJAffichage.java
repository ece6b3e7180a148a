/*
 * Builds and draws text labels on one screen of a figure. Each label has a pixel position and a
 * string. miseAJour rebuilds the string from the antecedent objects, choosing by param: a number,
 * point coordinates, a line equation, a length, an area or an angle. A precision antecedent gives
 * the decimal places, from 0 to 6. Labels whose sousType is not 100 take only their x and y from
 * miseAJourPrototype. When an antecedent or the precision is invalid, HS is set, and dessine then
 * draws nothing.
 */
import java.awt.Color;

class GeoPlanJAffichage extends GeoPlanJObjetDessinable
{
/**
 * Values of param for a sousType 100 label; they select which case of miseAJour builds texte.
 */
static public final int Scalaire	=0;
static public final int Coordonnees	=1;
static public final int EquationDeDroite	=2;
static public final int EquationReduiteDeDroite	=3;
static public final int LongueurDunSegment	=4;
static public final int AireDunTriangle	=5;
static public final int MesureDunAngle	=6;
static public final int Texte	=7;

/**
 * Top-left corner of the label in screen pixels; dessine adds the font ascent to y because
 * drawString takes a baseline.
 */
int x;
int y;
String texte;

/**
 * Constructor for labels computed from antecedents. It also gives figure.hauteurDesAffichages a
 * default of 50 when it is still zero, which the fixed-text constructor does not do.
 */
GeoPlanJAffichage(String nom,GeoPlanJObjet antecedents[], int sousType, int param,GeoPlanJFigure figure,int numeroEcran)
{
this.nom=nom;
// type affichage
type=6;
this.antecedents=antecedents;
this.sousType=sousType;
this.param=param;
this.figure=figure;
this.numeroEcran=numeroEcran;
couleur=Color.black;
// Random horizontal start within the figure width (for a width of 400, a value from 0 to 399), at
// the top edge.
x=(int) (Math.random()*figure.largeur.valeur);
y=0;
if (figure.hauteurDesAffichages==0)
	figure.hauteurDesAffichages=50;
};

/**
 * Constructor for a label whose text is supplied directly rather than computed.
 */
GeoPlanJAffichage(String nom,String texte,int sousType, int param,GeoPlanJFigure figure,int numeroEcran)
{
this.nom=nom;
// type affichage
type=6;
this.texte=texte;
this.sousType=sousType;
this.param=param;
this.figure=figure;
this.numeroEcran=numeroEcran;
couleur=Color.black;
x=(int) (Math.random()*figure.largeur.valeur);
y=0;
};

String codeLettre()
{
return "A";
}

void particularitesParDefaut()
{
couleur=Color.black;
}

/**
 * A figure colour name takes precedence; otherwise "dessiné" sets epaisseur to 2 and "non dessiné"
 * sets it to 0; any other string is ignored.
 */
void particularite(String s)
{
Color c;
c=figure.couleurNommee(s);
if (c!=null)
	{
	couleur=c;
	return;
	}
if ("dessin\u00e9".equals(s))
	{
	epaisseur=2;
	return;
	};
if ("non dessin\u00e9".equals(s))
	{
	epaisseur=0;
	return;
	}

}

void dessine()
{
if (HS)return;


	figure.offgraph[numeroEcran].setColor(couleur);
	figure.offgraph[numeroEcran].drawString(texte,x,y+figure.metriqueDeFontes.getAscent());



}

void miseAJour()
{
// Any out-of-service antecedent makes the label out of service before its text is computed.
for(int i=0;i<antecedents.length;i++)
	{
	if (antecedents[i].HS==true)
		{
		HS=true;
		return;
		};
	};

GeoPlanJObjet resultat;
switch(sousType)
	{
	// tout objet non normal est mis a jour depuis son prototype
	default:
		resultat=miseAJourPrototype();
		if (resultat==null)
			{
			HS=true;
			return;
			}
		else
			{
			// Only the position is taken from the prototype result; texte is left as it was.
			x=((GeoPlanJAffichage) resultat).x;
			y=((GeoPlanJAffichage) resultat).y;
			HS=false;
			return;
			}

	// affichage normal
	case 100:
		switch(param)
			{
			case Scalaire:
				{
				texte=antecedents[0].nom;
				texte=texte.concat(" : ");
				double d=((GeoPlanJNombre) antecedents[0]).valeur;
				double w=((GeoPlanJNombre) antecedents[1]).valeur;
				// The precision must be within 0.0001 of an integer from 0 to 6. For d=3.14159 and
				// w=2, g=100, floor(314.159+.5)/100 gives 3.14, so the text is "name : 3.14".
				if ((w<0)||(w>6))
					{
					HS=true;
					return;
					};
				if (Math.abs(w-Math.floor(w+.5))>0.0001)
					{
					HS=true;
					return;
					}
				double g=Math.pow(10,Math.floor(w+.5));
				d=Math.floor(d*g+.5)/g;
				texte=texte.concat(String.valueOf(d));
				HS=false;
				};
				break;

			case Coordonnees:
				{
				texte=antecedents[0].nom;
				texte=texte.concat(" : (");
				// Maps the point's coordinates through the frame's affine coefficients: X = Ax·x +
				// Bx·y + Cx and Y = Ay·x + By·y + Cy.
				double d=((GeoPlanJRepere) antecedents[1]).Ax*((GeoPlanJPoint) antecedents[0]).x+((GeoPlanJRepere) antecedents[1]).Bx*((GeoPlanJPoint) antecedents[0]).y+((GeoPlanJRepere) antecedents[1]).Cx;
				double e=((GeoPlanJRepere) antecedents[1]).Ay*((GeoPlanJPoint) antecedents[0]).x+((GeoPlanJRepere) antecedents[1]).By*((GeoPlanJPoint) antecedents[0]).y+((GeoPlanJRepere) antecedents[1]).Cy;
				// Here the precision is rounded rather than rejected when it is not whole; 2.6
				// becomes 3.
				double f=Math.round(((GeoPlanJNombre) antecedents[2]).valeur);
				if ((f<0)||(f>6))
					{
					HS=true;
					return;
					};
				// With zero decimals the values are printed as longs, so no ".0" appears.
				if (f==0)
					{
					texte=texte.concat(String.valueOf(Math.round(d)));
					texte=texte.concat(", ");
					texte=texte.concat(String.valueOf(Math.round(e)));
					texte=texte.concat(")");
					}
				else
					{
					double g=Math.pow(10,f);
					texte=texte.concat(String.valueOf(Math.round(d*g)/g));
					texte=texte.concat(", ");
					texte=texte.concat(String.valueOf(Math.round(e*g)/g));
					texte=texte.concat(")");
					}
				HS=false;
				};
				break;



			case EquationDeDroite:
				{
				texte="\u00e9quation de ";
				texte=texte.concat(antecedents[0].nom);
				texte=texte.concat(" : ");
				// (d,e) is the line's direction, taken from its two defining points (x0,y0) and
				// (x1,y1).
				double d=((GeoPlanJDroite) antecedents[0]).x1-((GeoPlanJDroite) antecedents[0]).x0;
				double e=((GeoPlanJDroite) antecedents[0]).y1-((GeoPlanJDroite) antecedents[0]).y0;
				// The direction is mapped into the frame as (u,v), and the normal (v,-u) gives a
				// and b. c then equals -(a·X0 + b·Y0), where (X0,Y0) is the mapped (x0,y0). The
				// result is aX+bY+c=0.
				double a=(((GeoPlanJRepere) antecedents[1]).Ay*d+((GeoPlanJRepere) antecedents[1]).By*e);
				double b=-(((GeoPlanJRepere) antecedents[1]).Ax*d+((GeoPlanJRepere) antecedents[1]).Bx*e);
				double c=-a*(((GeoPlanJRepere) antecedents[1]).Ax*((GeoPlanJDroite) antecedents[0]).x0+((GeoPlanJRepere) antecedents[1]).Bx*((GeoPlanJDroite) antecedents[0]).y0+((GeoPlanJRepere) antecedents[1]).Cx);
				c+= -b*(((GeoPlanJRepere) antecedents[1]).Ay*((GeoPlanJDroite) antecedents[0]).x0+((GeoPlanJRepere) antecedents[1]).By*((GeoPlanJDroite) antecedents[0]).y0+((GeoPlanJRepere) antecedents[1]).Cy);
				double f=Math.round(((GeoPlanJNombre) antecedents[2]).valeur);
				double g;
				if ((f<0)||(f>6))
					{
					HS=true;
					return;
					};
				if (f==0)
					{
					a=Math.round(a);
					b=Math.round(b);
					c=Math.round(c);
					// A "+" is added only before positive terms, because negative values carry
					// their own sign: a=2, b=-3, c=0 gives "2X-3Y=0". When a is zero the Y term is
					// always written, even if b is zero.
					if (a!=0)
						{
						texte=texte.concat(String.valueOf((int) a));
						texte=texte.concat("X");
						if (b!=0)
							{
							if (b>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf((int) b));
							texte=texte.concat("Y");
							};
						if (c!=0)
							{
							if (c>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf((int) c));
							};
						}
					else
						{
						texte=texte.concat(String.valueOf((int) b));
						texte=texte.concat("Y");
						if (c!=0)
							{
							if (c>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf((int) c));
							};
						}
					}
				else
					{
					g=Math.pow(10,f);
					a=Math.round(a*g)/g;
					b=Math.round(b*g)/g;
					c=Math.round(c*g)/g;
					if (a!=0)
						{
						texte=texte.concat(String.valueOf(a));
						texte=texte.concat("X");
						if (b!=0)
							{
							if (b>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf(b));
							texte=texte.concat("Y");
							};
						if (c!=0)
							{
							if (c>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf(c));
							};
						}
					else
						{
						texte=texte.concat(String.valueOf(b));
						texte=texte.concat("Y");
						if (c!=0)
							{
							if (c>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf(c));
							};
						};
					};
				texte=texte.concat("=0");
				HS=false;
				};
				break;


			case EquationReduiteDeDroite:
				{
				double d=((GeoPlanJDroite) antecedents[0]).x1-((GeoPlanJDroite) antecedents[0]).x0;
				double e=((GeoPlanJDroite) antecedents[0]).y1-((GeoPlanJDroite) antecedents[0]).y0;
				// a is the mapped horizontal direction. Below 0.00001 the line is vertical and has
				// no reduced form, so it is marked out of service.
				double a=(((GeoPlanJRepere) antecedents[1]).Ax*d+((GeoPlanJRepere) antecedents[1]).Bx*e);
				if (Math.abs(a)<0.00001)
					{HS=true;return;};
				// b is the slope. c = Y0 - b·X0 is the intercept at X=0, printed as "Y=bX+c". With
				// zero slope only c appears.
				double b=(((GeoPlanJRepere) antecedents[1]).Ay*d+((GeoPlanJRepere) antecedents[1]).By*e)/a;
				double c=-b*(((GeoPlanJRepere) antecedents[1]).Ax*((GeoPlanJDroite) antecedents[0]).x0+((GeoPlanJRepere) antecedents[1]).Bx*((GeoPlanJDroite) antecedents[0]).y0+((GeoPlanJRepere) antecedents[1]).Cx);
				c+= (((GeoPlanJRepere) antecedents[1]).Ay*((GeoPlanJDroite) antecedents[0]).x0+((GeoPlanJRepere) antecedents[1]).By*((GeoPlanJDroite) antecedents[0]).y0+((GeoPlanJRepere) antecedents[1]).Cy);
				double f=Math.round(((GeoPlanJNombre) antecedents[2]).valeur);
				double g;
				if ((f<0)||(f>6))
					{
					HS=true;
					return;
					};
				texte="\u00e9quation r\u00e9duite de ";
				texte=texte.concat(antecedents[0].nom);
				texte=texte.concat(" : Y=");
				if (f==0)
					{
					b=Math.round(b);
					a=Math.round(a);
					c=Math.round(c);
					if (b!=0)
						{
						texte=texte.concat(String.valueOf((int) b));
						texte=texte.concat("X");
						if (c!=0)
							{
							if (c>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf((int) c));
							};
						}
					else
						{
						texte=texte.concat(String.valueOf((int) c));
						};
					}
				else
					{
					g=Math.pow(10,f);
					b=Math.round(b*g)/g;
					a=Math.round(a*g)/g;
					c=Math.round(c*g)/g;
					if (b!=0)
						{
						texte=texte.concat(String.valueOf(b));
						texte=texte.concat("X");
						if (c!=0)
							{
							if (c>0)texte=texte.concat("+");
							texte=texte.concat(String.valueOf(c));
							};
						}
					else
						{
						texte=texte.concat(String.valueOf(c));
						};
					}
				HS=false;
				};
				break;


			case LongueurDunSegment:
				{
				texte="longueur de ";
				texte=texte.concat(antecedents[0].nom);
				texte=texte.concat(" : ");
				// antecedents[1] holds the length and antecedents[2] the precision. For a length
				// of 5.6789 and precision 2: round(567.89)=568, and 568/100 = 5.68.
				double f=Math.round(((GeoPlanJNombre) antecedents[2]).valeur);
				if ((f<0)||(f>6))
					{
					HS=true;
					return;
					};
				if (f==0)
					texte=texte.concat(String.valueOf(Math.round(((GeoPlanJNombre) antecedents[1]).valeur)));
				else
					{
					double g=Math.pow(10,f);
					texte=texte.concat(String.valueOf(Math.round(((GeoPlanJNombre) antecedents[1]).valeur*g)/g));
					};
				HS=false;
				};
				break;

			case AireDunTriangle:
				{
				// The three vertex names are joined without separators, so A, B and C give "aire
				// de ABC". antecedents[3] holds the value and antecedents[4] the precision.
				texte="aire de ";
				texte=texte.concat(antecedents[0].nom);
				texte=texte.concat(antecedents[1].nom);
				texte=texte.concat(antecedents[2].nom);
				texte=texte.concat(" : ");
				double f=Math.round(((GeoPlanJNombre) antecedents[4]).valeur);
				if ((f<0)||(f>6))
					{
					HS=true;
					return;
					};
				if (f==0)
					texte=texte.concat(String.valueOf(Math.round(((GeoPlanJNombre) antecedents[3]).valeur)));
				else
					{
					double g=Math.pow(10,f);
					texte=texte.concat(String.valueOf(Math.round(((GeoPlanJNombre) antecedents[3]).valeur*g)/g));
					};
				HS=false;
				};
				break;

			case MesureDunAngle:
				{
				// Same layout as the area case: three point names, the value in antecedents[3] and
				// the precision in antecedents[4].
				texte="mesure de ";
				texte=texte.concat(antecedents[0].nom);
				texte=texte.concat(antecedents[1].nom);
				texte=texte.concat(antecedents[2].nom);
				texte=texte.concat(" : ");
				double f=Math.round(((GeoPlanJNombre) antecedents[4]).valeur);
				if ((f<0)||(f>6))
					{
					HS=true;
					return;
					};
				if (f==0)
					texte=texte.concat(String.valueOf(Math.round(((GeoPlanJNombre) antecedents[3]).valeur)));
				else
					{
					double g=Math.pow(10,f);
					texte=texte.concat(String.valueOf(Math.round(((GeoPlanJNombre) antecedents[3]).valeur*g)/g));
					};
				HS=false;
				};
				break;

			// A fixed-text label keeps the texte it was given, and HS is not changed.
			case Texte:



				break;
			
			
			// An unknown param prints a message and hides the label.
			default:
				{ 
				System.out.println("ERREUR!!! cas non pr\u00e9vu, pour Affichage normal");
				HS=true;
				};
				break;
			
			}
			;
			break;
	};

};

void nouvellesCoords(int x1,int y1)
{
};

/**
 * Copies only the position, and only from another type-6 object. Returns 0 on success and -1 after
 * printing an error otherwise.
 */
int copie(GeoPlanJObjet t)
{
// type affichage
if (t.type==6)
	{
	x=((GeoPlanJAffichage) t).x;
	y=((GeoPlanJAffichage) t).y;
	return(0);
	};
System.out.println("Erreur : tentative de copier un objet de mauvais type");
return(-1);
}

}
