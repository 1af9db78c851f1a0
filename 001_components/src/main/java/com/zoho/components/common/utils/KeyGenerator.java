/*
 * Turns a non-negative number into a string key over a salted, deduplicated alphabet, and turns a
 * key back into its number. getUniqueKey adds one character per capacity overflow past minLen,
 * reshuffling the salt half and the alphabet with salt2 each time. generateKey then emits
 * base-alphaLen digits, least significant first, each from an alphabet reshuffled by the previous
 * character. getUniqueValue replays those shuffles and sums index times place value.
 */
package com.zoho.components.common.utils;

public class KeyGenerator {

	private String alphabets;
	private String salt;
	private String salt2;
	private int minLen;

	private int alphaLen;
	private Long availableKeys;
	private int saltLen;

	public KeyGenerator(String alphabets, String salt, int minLen)
	{
		if(!AssertUtil.isValid(alphabets) || !AssertUtil.isValid(salt))
		{
			throw new IllegalArgumentException("Invalid Alphabets/Salt arguments");
		}

		// Keeps the first occurrence of each character, in order, so no two digit values share one
		// symbol.
		String uniqueAlphabet  = "";

		for(int i = 0; i < alphabets.length();i++)
		{
			if(!uniqueAlphabet.contains(""+alphabets.charAt(i)))
			{
				uniqueAlphabet = uniqueAlphabet + alphabets.charAt(i);
			}
		}
		alphabets = uniqueAlphabet;

		alphabets = consistentShuffle(alphabets.replaceAll("\\s+", ""), salt);

		this.alphabets = alphabets;
		// salt keeps the first half and salt2 the text after the middle character; a salt under
		// two characters leaves saltLen zero, which the later modulo steps divide by.
		this.saltLen = salt.length()/2;
		this.salt = salt.substring(0,saltLen);
		this.salt2 = salt.substring(saltLen+1);
		this.minLen = minLen;
		this.alphaLen = alphabets.length();

		if(this.alphaLen <= 1)
		{
			throw new IllegalArgumentException("alphabets should contains atleast 2 unique characters");	
		}

		// Count of keys with exactly minLen characters, e.g. 36 characters and minLen 2 give 1296.
		this.availableKeys = recursivePower(alphaLen,minLen);
	}


	public KeyGenerator(String salt, int minLen)
	{
		alphabets = consistentShuffle("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890abcdefghijklmnopqrstuvwxyz",salt);
		this.saltLen = salt.length()/2;
		this.salt = salt.substring(0,saltLen);
		this.salt2 = salt.substring(saltLen+1);
		this.minLen = minLen;
		this.alphaLen = alphabets.length();

		this.availableKeys = recursivePower(alphaLen,minLen);
	}


	/**
	 * Swaps from the end, taking each index from a salt character, its position and a running sum.
	 * E.g. "abc" with salt "a" (code 97): i=2 gives j=0 and "cba", then i=1 gives j=0 and "bca".
	 * An empty salt leaves the alphabet unchanged.
	 */
	private String consistentShuffle(String alphabet, String salt) {
		if(salt.length() <= 0)
		{
			return alphabet;
		}

		char arr [] = salt.toCharArray();

		for(int i = alphabet.length() - 1, v = 0, p = 0; i > 0; i--, v++)
		{
			v %= salt.length();
			int asc_val = arr[v];

			p += asc_val;
			int j = (asc_val + v + p) % i;

			char tmp = alphabet.charAt(j);
			alphabet = alphabet.substring(0, j) + alphabet.charAt(i) + alphabet.substring(j + 1);
			alphabet = alphabet.substring(0, i) + tmp + alphabet.substring(i + 1);
		}

		return alphabet;
	}

	public String getUniqueKey(Long num) 
	{
		if(num > 9007199254740992L || num < 0)
		{
			throw new IllegalArgumentException("Number can not be greater than 9007199254740992L and less than 0");
		}

		Long unavailKeys = 0L;
		Long availableKeys = this.availableKeys;

		String salt = this.salt;
		int minLen = this.minLen;
		String alphabets = this.alphabets;

		// Each pass adds the next length's capacity. E.g. capacity 1296 at minLen 2 with num 1300
		// takes one pass, giving length 3 and offset 4. A zero capacity (negative minLen) skips
		// the loop.
		while(availableKeys <= num && this.availableKeys != 0)
		{
			salt = consistentShuffle(salt,salt2);
			unavailKeys = availableKeys; 		

			availableKeys = recursivePower(alphaLen,minLen+1) + unavailKeys;
			alphabets = consistentShuffle(alphabets,salt2);
			minLen++;
		}

		String key = generateKey(alphabets, num - unavailKeys , minLen, salt, null);
		return key;
	}

	private String generateKey(String alphabets, Long num, int keyLength, String salt,String parentValue) 
	{
		// On the first call temp keeps the unshuffled input, so the number-dependent shuffle
		// affects only the first character; deeper calls pass on the parent-shuffled alphabet.
		String temp = alphabets;

		if(parentValue != null)
		{
			alphabets = consistentShuffle(alphabets,String.valueOf(parentValue)+salt.substring(keyLength%saltLen));
			temp = alphabets;
		}
		else
		{
			alphabets = consistentShuffle(alphabets,String.valueOf(salt2+(num/alphaLen))+salt.substring(keyLength%saltLen));
		}

		String val  = alphabets.charAt((int) (num%alphaLen))+"";

		if(keyLength <= 1)
		{
			return val;
		}

		return (val+generateKey(temp, num/alphaLen, keyLength-1,salt,val));
	}

	public Long getUniqueValue(String key)
	{
		Long unavailKeys = 0L;
		String salt = this.salt;
		int keyLen = key.length();
		String alphabets = this.alphabets;

		for(int i = keyLen; i>minLen && availableKeys != 0; i--)
		{
			salt = consistentShuffle(salt,salt2);
			unavailKeys = unavailKeys + recursivePower(alphaLen,i-1);
			alphabets = consistentShuffle(alphabets,salt2);
		}

		Long value = getValueFromKey(alphabets, key, salt, keyLen);

		return unavailKeys + value;
	}

	private Long getValueFromKey(String alphabets, String key, String salt,int keyLen) 
	{
		// The tail is decoded first because the first character's shuffle needs num/alphaLen; the
		// tail sum is a multiple of alphaLen, so val/alphaLen rebuilds it.
		Long val = (keyLen == 1) ? 0L : generateValueFromKey(alphabets, key.substring(1), salt, keyLen,key.charAt(0)+"");
		alphabets = consistentShuffle(alphabets,String.valueOf(salt2+(val/alphaLen))+salt.substring(keyLen%saltLen));
		return val + alphabets.indexOf(key.charAt(0)); 
	}

	private Long generateValueFromKey(String alphabets, String key, String salt, int keyLen ,String parentValue)
	{
		int length = key.length();
		char letter = key.charAt(0);
		alphabets = consistentShuffle(alphabets,String.valueOf(parentValue)+salt.substring(length%saltLen));
		Long value = (long) alphabets.indexOf(letter);

		if(length == 1)
		{
			return value * recursivePower(alphaLen,keyLen-length);
		}

		return value * recursivePower(alphaLen,keyLen-length) + generateValueFromKey(alphabets, key.substring(1), salt,keyLen,letter+"");
	}

	private static Long recursivePower(int x, int k) 
	{

		if(k < 0)
		{
			k++;
			return recursivePower(x, k)/x;
		}

		if ( k == 0) 
		{
			return 1L;
		}

		k--;
		return ((recursivePower(x, k))*x);
	}
	
}
