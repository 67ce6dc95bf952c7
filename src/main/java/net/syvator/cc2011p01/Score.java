package net.syvator.cc2011p01;

import android.content.Context;

import java.util.Calendar;

public class Score {
	private Context myContext;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int turn;
	public Score(Context context){
		myContext = context;
		// Until set, turn holds the largest int, so an unset score sorts after any score with a
		// non-negative turn.
		turn = Integer.MAX_VALUE;
	}

	// Convert byte to int
	private int bytesToInteger(byte[] bp){
		// Big-endian: bp[0] is the most significant byte. Each mask drops the sign extension from
		// the byte's promotion to int, so 0x80 in bp[3] adds 128, not -128.
		return ( ((bp[0]<<24)&0xff000000) | 
			  ((bp[1]<<16)&0x00ff0000) | 
			  ((bp[2]<<8) &0x0000ff00) |
			  (bp[3]      &0x000000ff) );
	}

	// Convert int to byte - 4 elements
	private void integerToBytes(int i , byte[] bp){
		// Writes big-endian, the inverse of bytesToInteger; bp needs at least 4 elements.
		bp[0] = (byte)(( i >> 24 ) & 0xff);
		bp[1] = (byte)(( i >> 16 ) & 0xff);
		bp[2] = (byte)(( i >> 8  ) & 0xff);
		bp[3] = (byte)(i & 0xff);
	}

	// set all data from byte
	public void setBytes(byte[] bp){
		// Reads 24 bytes as six ints: turn at 0, year 4, month 8, day 12, hour 16, minute 20. This
		// must match getBytes.
		byte[] ib = new byte[4];
		int i;
		for(i=0; i<4; i++){
			ib[i] = bp[i];
		}
		turn = bytesToInteger(ib);
		for(i=0; i<4; i++){
			ib[i] = bp[i+4];
		}
		year =  bytesToInteger(ib);
		for(i=0; i<4; i++){
			ib[i] = bp[i+8];
		}
		month =  bytesToInteger(ib);
		for(i=0; i<4; i++){
			ib[i] = bp[i+12];
		}
		day =  bytesToInteger(ib);
		for(i=0; i<4; i++){
			ib[i] = bp[i+16];
		}
		hour =  bytesToInteger(ib);
		for(i=0; i<4; i++){
			ib[i] = bp[i+20];
		}
		minute =  bytesToInteger(ib);
	}
	
	// set all data to byte
	public void getBytes(byte[] bp){
		// Writes the same 24-byte layout that setBytes reads; bp needs at least 24 elements.
		byte[] ib = new byte[4];
		int i;
		integerToBytes(turn, ib);
		for(i=0; i<4; i++){
			bp[i] = ib[i];
		}
		integerToBytes(year, ib);
		for(i=0; i<4; i++){
			bp[i+4] = ib[i];
		}
		integerToBytes(month, ib);
		for(i=0; i<4; i++){
			bp[i+8] = ib[i];
		}
		integerToBytes(day, ib);
		for(i=0; i<4; i++){
			bp[i+12] = ib[i];
		}
		integerToBytes(hour, ib);
		for(i=0; i<4; i++){
			bp[i+16] = ib[i];
		}
		integerToBytes(minute, ib);
		for(i=0; i<4; i++){
			bp[i+20] = ib[i];
		}
	}

	// set current day and time 
	public void setDateTime(){
		final Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, with January as 0; toString adds 1 for display.
		this.month = c.get(Calendar.MONTH);
		this.day = c.get(Calendar.DAY_OF_MONTH);
		this.hour = c.get(Calendar.HOUR_OF_DAY);
		this.minute = c.get(Calendar.MINUTE);
	}

	// Returns string including turn, day and so on
	@Override
	public String toString(){
		return 
			Integer.toString(this.turn) + 
				myContext.getResources().getText(R.string.unit_turn).toString() + "-" +
			Integer.toString(this.year) + 
				myContext.getResources().getText(R.string.unit_year).toString() +
			Integer.toString(this.month+1) + 
				myContext.getResources().getText(R.string.unit_month).toString() + 
			Integer.toString(this.day) + 
				myContext.getResources().getText(R.string.unit_day).toString() + "-" +
			Integer.toString(this.hour) + 
		        myContext.getResources().getText(R.string.unit_hour).toString() +
			Integer.toString(this.minute) + 
				myContext.getResources().getText(R.string.unit_minute).toString() + "\n";
	}

}
