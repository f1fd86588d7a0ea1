/*
 * Runs an endless loop that shows a new tip every ten seconds and, for users without PRO, rotates
 * an advertisement button. Before the loop starts, readReclames syncs a local key file with a
 * remote list, stores ad images in lib as numbered .ufx files and returns the link for each image.
 * readTips supplies a fixed set of tips. The loop sets the button icon and Hoofdscherm.reclameGoTo
 * together, so a click opens the link of the image on screen. Because the loop has no exit, run
 * must be on its own thread.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Thread, verantwoordelijk voor het roteren van advertenties en tips
 */
public final class TienUpdater implements Runnable 
{
	private final JLabel tip;
	private final JButton reclameB;
	/**
	 * Remote text resource. Its first line is the version key compared against the cache, and all
	 * of its lines are what gets cached.
	 */
	private static final String keyURLName = "http://www.vendor.example/uurbeheer/reclame/data.html";
	/**
	 * Local cache with one encoded line per remote line. It is created empty on first use so the
	 * Scanner below can open it.
	 */
	private static final String keyFileName = "lib/key.key";
	
	public TienUpdater(final JLabel tip, final JButton reclameB)
	{
		this.tip = tip;
		this.reclameB = reclameB;
	}

	/**
	 * De run()-method die tips en advertenties automatisch roteert.
	 * Toont elke 10 seconden de volgende tip (en advertentie, indien niet PRO).
	 * Aan het einde van de lijst begint hij gewoon weer van voren af aan.
	 */
	public void run()
	{
		String[] ads;
		int current_ad = 0;
		final Random rand = new Random();
		// Number of ad images to cycle. It stays 0 in PRO mode, so the ad branch in the loop
		// changes nothing.
		int plaatjes = 0;
		if(!RegistrationHandler.proActive)
		{
			ads = readReclames();
			// A random start is drawn only when there are two or more ads, e.g. 3 ads give a start
			// of 0, 1 or 2. A single ad keeps index 0.
			if(ads.length - 1 > 0) current_ad = rand.nextInt(ads.length); //out of range verhelpen...
			// With exactly one link the icon is set only here, because the loop changes icons only
			// when plaatjes is above 1. The default link from readReclames gets the bundled image
			// in gfx, and any other single link uses lib/0.ufx.
			if(ads.length == 1)
			{
				if(ads[current_ad].equals("http://www.vendor.example/uurbeheer/index.php?rec"))
				{
					reclameB.setIcon(new ImageIcon("gfx/qyw1.ufx"));
					Hoofdscherm.reclameGoTo = ads[current_ad];
				}
				else
				{
					reclameB.setIcon(new ImageIcon("lib/0.ufx"));
					Hoofdscherm.reclameGoTo = ads[current_ad];
				}
			}
			plaatjes = ads.length;
		}
		else
		{
			ads = new String[0];
		}
		final String[] tips = readTips();
	    
		int count = 0;
		// Random starting tip, e.g. 0 to 19 for the 20 tips.
		if(tips.length - 1 > 0) count = rand.nextInt(tips.length); //zorg dat we niet buiten de grenzen van de array pakken
		while(true)
		{
			// Wraps the tip index: after index 19 is shown, count becomes 20 and is reset to 0
			// here.
			if(tips.length == count) count = 0;
			if(!RegistrationHandler.proActive)
			{
				// Wraps the ad index after it is incremented, e.g. with 3 ads starting at 2 the
				// sequence is 2, 0, 1, 2, 0.
				if(plaatjes == current_ad) current_ad = 0;
				if(plaatjes > 1)
				{
					reclameB.setIcon(new ImageIcon("lib/" + current_ad + ".ufx"));
					Hoofdscherm.reclameGoTo = ads[current_ad];
				}
				current_ad++;
			}
			tip.setText("Tip: " + tips[count]);
			try
			{
				Thread.sleep(10000);
			}
			catch(final Exception e)
			{
				// An interrupted sleep only shows an error dialog, and then the loop moves on to
				// the next tip.
				final JLabel label = new JLabel("<html>" +
												"<center>Er heeft zich helaas een onbekende fout voorgedaan!</center>" +
												"<br/>" +
												"<center><b>Neem contact op met info@vendor.example voor ondersteuning <u>(ID=unknown2)</u></b></center>" +
												"</html>");
				JOptionPane.showMessageDialog(Hoofdscherm.panel1, label, "Fout", JOptionPane.ERROR_MESSAGE);			
			}
			count++;
		}
	}
	
	/**
	 * Leest de advertenties in uit de map "lib", en haalt de nodige informatie uit het bestand.
	 * @return 	De links van de advertenties.
	 */
	private String[] readReclames()
	{
		// Produces its result in one of three ways. A changed remote key triggers a fresh
		// download. An unchanged key, or any exception on that path, falls back to the cache and
		// the images already on disk. If the cache is also unreadable, a single default link is
		// returned.
		try
		{
			final File current = new File(keyFileName);
			if(!current.exists())
			{
				// An empty cache makes reader.hasNext() false below, so update stays true and the
				// full list is downloaded.
				current.createNewFile();
				current.setWritable(true);
			}
			
			String value;
			try(BufferedReader in = new BufferedReader(new InputStreamReader(new URL(keyURLName).openStream() ) ))
			{
				// Only the first remote line is read here, as the key. An unreachable server, or a
				// null value from an empty response, leads to the catch block.
				value = in.readLine();
			}
			boolean update = true;
			
			try(final Scanner reader = new Scanner(current))
			{
				if(reader.hasNext())
				{
					// The first token of the cache is the encoded key, so a match means the cached
					// list is current.
					if(reader.next().equals(Base64.encodeBytes(value.getBytes())))
					{
						update = false;
					}
				}
			}
			if(update)
			{
				// The resource is opened a second time to copy every line. FileWriter empties the
				// cache before the new lines are written.
				try(BufferedReader in = new BufferedReader(new InputStreamReader(new URL(keyURLName).openStream() ) );
					final BufferedWriter writer = new BufferedWriter(new FileWriter(current) ))
				{
					while((value = in.readLine()) != null)
					{
						writer.write(Base64.encodeBytes(value.getBytes()) + "\n");
					}
				}
			}
			
			// Lees nu het lokale bestand
			try(Scanner input = new Scanner(new File(keyFileName) ))
			{
				input.nextLine(); //eerste regel is de korte key uit de boodschap
				// The second line decodes to the number of ads, e.g. an encoded "3" gives lines =
				// 3. The remaining tokens are the encoded links.
				final int lines = Integer.parseInt(new String(Base64.decode(input.nextLine() ) ) );
				final List<String> links = readLinks(input, lines);
				// With an unchanged key, this throw sends control to the catch block, which reuses
				// the images on disk instead of downloading them again.
				if(!update) throw new RuntimeException();
				for(int count = 0; count < lines; count++)
				{
					ImageIO.write(ImageIO.read(new URL("http://www.vendor.example/uurbeheer/reclame/img/" + count + ".png")), "png", new File("lib/" + count + ".ufx") );
				}
				final String[] out = new String[lines];
				for(int count = 0; count < lines; count++)
				{
					out[count] = new String(Base64.decode(links.get(count) ) );
				}
				return out;
			}
		}
		catch(Exception e)
		{
			// Fallback that rebuilds the links from the cache. If any numbered image is missing,
			// the whole image set is downloaded again.
			try(final Scanner input = new Scanner(new File(keyFileName) ))
			{
				input.nextLine(); //eerste regel is de korte key uit de boodschap
				final int lines = Integer.parseInt(new String(Base64.decode(input.nextLine() ) ) );
				final List<String> links = readLinks(input, lines);
				final String[] out = new String[lines];
				for(int count = 0; count < lines; count++)
				{
					if(!new File("lib/" + count + ".ufx").exists())
					{
						for(int counter = 0; counter < lines; counter++)
						{
							ImageIO.write(ImageIO.read(new URL("http://www.vendor.example/uurbeheer/reclame/img/" + counter + ".png")), "png", new File("lib/" + counter + ".ufx") );
						}
					}
					out[count] = new String(Base64.decode(links.get(count) ) );
				}
				return out;
			}
			catch(Exception e1)
			{
				// Last resort. run() recognizes this exact link and shows the bundled image for
				// it.
				return new String[] {"http://www.vendor.example/uurbeheer/index.php?rec"};
			}
		}
	}
	
	/**
	 * Leest de overige regels met links en controleert of het opgegeven aantal daarbij past.
	 */
	private static List<String> readLinks(final Scanner input, final int lines)
	{
		final List<String> links = new ArrayList<String>();
		while(input.hasNext()) links.add(input.next());
		// Collects every remaining whitespace-separated token. A count below zero or above the
		// token total throws, e.g. lines = 3 with 2 tokens, and readReclames then ends at its
		// default link.
		if(lines < 0 || lines > links.size()) throw new IllegalStateException();
		return links;
	}
	
	/**
	 * De statische array met handige tips voor de gebruiker
	 * @return	De array met alle tips
	 */
	private String[] readTips()
	{
		// run() wraps at tips.length, so tips are added by growing the array and filling every
		// slot. An empty slot would be shown as "Tip: null".
		final String[] tips = new String[20];
	    tips[0] = "Is iets niet duidelijk? Kijk eens in de handleiding";
	    tips[1] = "Reiskostenvergoeding kunt u laten berekenen";
	    tips[2] = "In de PRO versie kunnen er back-ups worden gemaakt";
	    tips[3] = "Dubbelklik op een rij om die rij te bewerken";
	    tips[4] = "U kunt uw urenoverzicht printen of als plaatje exporteren";
	    tips[5] = "Deel UurBeheer met vrienden! Tweet, Like of Respecteer";
	    tips[6] = "De PRO versie bevat geen reclame";
	    tips[7] = "U kunt ook als sponsor in de (Gratis versie) komen";
	    tips[8] = "Op zondag 200% uitbetaald? Vul 100% toeslag in";
	    tips[9] = "Meer dan 1 baan? Maak nog een account aan";
	    tips[10] = "Meerdere toeslagen op 1 dag? Gebruik meerdere rijen";
	    tips[11] = "Uurloon voor deze periode? Kijk rechts onderin";
	    tips[12] = "Vergeet niet uw uurloon in te vullen bij Instellingen";
	    tips[13] = "Te weinig uitbetaald? Print de tabel en ga naar uw baas";
	    tips[14] = "Geëxporteerde plaatjes kunt u in bv. Word gebruiken";
	    tips[15] = "Vergeet niet de salarisperioden goed in te stellen";
	    tips[16] = "In de PRO versie kunt u niet uitbetaalde uren bijhouden";
	    tips[17] = "Kies onderin 'Alle perioden' voor een jaaroverzicht";
	    tips[18] = "Vragen, problemen? Mail naar info@vendor.example";
	    tips[19] = "Verdiend geld is altijd maar een schatting!";
	    return tips;
	}
}
