// Stand-in for the IP-location service that IPGeoInfoUtil (001_components) calls; the real one can't be had here.
// GET /getipinfo?type=json&...&ip=<ip> answers {"COUNTRY_CODE": "<two-letter code>"}, or "-" where the IP has
// no country. The lookup is geoip-country's, on the data that the package ships.
'use strict';
const http = require('http');
const geoip = require('geoip-country');

const port = Number(process.env.PORT || 8091);

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (url.pathname !== '/getipinfo') {
    res.writeHead(404);
    res.end();
    return;
  }
  const found = geoip.lookup(url.searchParams.get('ip') || '');
  res.writeHead(200, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify({ COUNTRY_CODE: found ? found.country : '-' }));
}).listen(port, '127.0.0.1', () => console.log(`IP-location stand-in on http://localhost:${port}`));
